/*
 * Decides whether a type name belongs to the functional or logical family by asking the dictionary
 * service whether it is a kind of any listed base type. The public isFLType combines two private
 * checks. Each check is an OR chain evaluated left to right that stops at the first match, so
 * later dictionary calls are skipped once one succeeds. The dictionary handle is fetched when an
 * instance is constructed and is visible to subclasses.
 */
package com.lanvebex.platform.model.fl;

import com.lanvebex.platform.model.services.MdDictionaryServices;

import matrix.db.Context;
import matrix.util.MatrixException;

public class FLBaseServices {
  /**
   * Obtained when the instance is constructed; protected so subclasses query through the same
   * handle.
   */
  protected MdDictionaryServices mdDico = MdDictionaryServices.getDictionaryServices();

  /**
   * True when the type derives from any of eight functional base types: abstract reference, rep
   * reference, rep instance, connection, instance, abstract flow instance, communication instance
   * or port. A MatrixException from any lookup propagates to the caller.
   */
  private boolean isFunctionalType(Context iCtx, String iUnknownType) throws MatrixException {
    return (  mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseFctAbstractReference ) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseFctRepReference ) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseFctRepInstance ) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseFctConnection ) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseFctInstance ) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseFctAbstractFlowInstance ) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseFctCommunicationInstance ) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseFctPort ));
  }

  /**
   * Same pattern over fourteen logical base types, covering references, system types,
   * communications, instances, connections, ports, publications and the plain, interface and 3D
   * rep references and instances.
   */
  private boolean isLogicalType(Context iCtx, String iUnknownType) throws MatrixException {
    return (  mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogAbstractReference) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogSystemTypeReference) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogAbstractSystemTypeInstance) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogCommunicationInstance) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogInstance) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogConnection) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogPort) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogPublication) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogRepReference) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogInterfaceRepReference) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLog3DRepReference) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogRepInstance) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLogInterfaceRepInstance) ||
              mdDico.isKindOf(iCtx, iUnknownType, FLConstants.BaseLog3DRepInstance));
  }

  /**
   * Functional checks run first and the logical chain is consulted only if none matched, so a
   * logical type can cost up to 8 + 14 = 22 dictionary lookups.
   */
  public boolean isFLType(Context iCtx,String iUnknownType) throws MatrixException {
    return (isFunctionalType(iCtx, iUnknownType) || isLogicalType(iCtx, iUnknownType));
  }
}//end of class FLBaseServices
