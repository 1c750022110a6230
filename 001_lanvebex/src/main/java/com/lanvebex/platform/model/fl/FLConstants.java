/*
 * Holds string constants that name functional and logical types, qualified attributes,
 * relationship paths and connection roles, plus one generated key. FLBaseServices uses the type
 * names in dictionary kind-of tests. Attribute names of the form Type.V_Attribute serve as keys
 * when modeler attributes are read or written. The role and semantics pairs are passed when
 * connections are linked to exposition instances. The class is final and has only static members.
 */
package com.lanvebex.platform.model.fl;

import matrix.util.UUID;

/**
 * Class to contain Functional and Logical Architecture related Constants, associated by category
 */
public final class FLConstants {

  /**
   * Computed by matrix.util.UUID when the class is initialized; because it is not a literal, it is
   * not a compile-time constant and callers read it at run time rather than having it inlined.
   */
  public static final String FLModelerKey = UUID.getNewUUIDString();
  public static final String physicalid = "physicalid";
  public static final String type = "type";
  public static final String BasePLMInstance = "PLMInstance";
  /**
   * Concatenation of two constants, so it is still a compile-time constant, equal to
   * PLMInstance.V_TreeOrder; the reorder services read and write tree order under this key.
   */
  public static final String PLMInstance_TreeOrder = BasePLMInstance + ".V_TreeOrder";
  public static final String BaseFctPort_Direction = "RFLPLMFunctionalConnector.V_Direction";
  /**
   * FLAuthoringServices matches this key and the system-type exposition direction key against
   * attribute full names, then writes the converted value back under the same key.
   */
  public static final String BaseFctFlowExpositionInstance_Direction = "RFLPLMFlowExpositionInstance.V_Direction";
  /**
   * Key under which business objects carry their flow category in FLAuthoringServices.
   */
  public static final String BaseFctFlow_Category = "RFLPLMFlowReference.V_Category";
  public static final String BaseLogSystemTypeExpositionInstance_Direction = "RFLVPMSystemTypeExpositionInstance.V_Direction";

  //Functional
  public static final String BaseFctAbstractReference           = "RFLPLMFunctionalAbstractReference";
  public static final String BaseFctReference                   = "RFLPLMFunctionalReference";
  public static final String BaseFctInstance                    = "RFLPLMFunctionalInstance";
  public static final String BaseFctRepReference                = "RFLPLMFunctionalRepReference";
  public static final String BaseFctRepInstance                 = "RFLPLMFunctionalRepInstance";
  public static final String BaseFctRepRefSchema                = "Schema";

  public static final String BaseFctCommunicationReference = "RFLPLMFunctionalCommunicationReference";
  public static final String BaseFctCommunicationInstance = "RFLPLMFunctionalCommunicationInstance";

  public static final String BaseFctFlowReference = "RFLPLMFlowReference";
  public static final String BaseFctAbstractFlowInstance = "RFLPLMAbstractFlowInstance";
  public static final String BaseFctFlowExpositionInstance  = "RFLPLMFlowExpositionInstance";
  public static final String BaseFctFlowInstance  = "RFLPLMFlowInstance";
  public static final String BaseFctPort = "RFLPLMFunctionalConnector";    //Connector
  public static final String BasePortRelation = "VPLMrel/PLMPort/V_Owner";
  public static final String BaseFctConnection              = "RFLPLMFunctionalConnection";
  public static final String BaseConnectionRelation = "VPLMrel/PLMConnection/V_Owner";
  /**
   * Functional role and semantics, each used twice, once per end, when a functional connection is
   * tied to its two exposition instance paths.
   */
  public static final String BaseFctConnectionRole              = "RFLPLM_FunctionalCnx_Ext";
  public static final String BaseFctConnectionSemantics         = "Reference4";

  //Logical
  public static final String BaseLogAbstractReference = "RFLVPMLogicalAbstractReference";
  public static final String BaseLogReference = "RFLVPMLogicalReference";
  public static final String BaseLogInstance = "RFLVPMLogicalInstance";
  public static final String BaseLogRepReference                = "RFLVPMLogicalRepReference";
  public static final String BaseLogInterfaceRepReference       = "RFLVPMLogicalInterfaceRepReference";
  public static final String BaseLog3DRepReference              = "RFLVPMLogical3DRepReference";
  public static final String BaseLogRepInstance                 = "RFLVPMLogicalRepInstance";
  public static final String BaseLogInterfaceRepInstance        = "RFLVPMLogicalInterfaceRepInstance";
  public static final String BaseLog3DRepInstance               = "RFLVPMLogical3DRepInstance";
  public static final String BaseLogRepRefSchema                = "Schema_Log";

  public static final String BaseLogCommunicationReference =  "RFLVPMLogicalCommunicationReference";
  public static final String BaseLogCommunicationInstance =  "RFLVPMLogicalCommunicationInstance";

  public static final String BaseLogSystemTypeReference             = "RFLVPMSystemTypeReference";
  public static final String BaseLogAbstractSystemTypeInstance      = "RFLVPMAbstractSystemTypeInstance";
  public static final String BaseLogSystemTypeInstance              = "RFLVPMSystemTypeInstance";

  public static final String BaseLogSystemTypeExpositionInstance  = "RFLVPMSystemTypeExpositionInstance";
  public static final String BaseLogPort = "RFLVPMLogicalPort";
  public static final String BaseLogPublication = "RFLVPMLogicalPublication";
  /**
   * BaseLogPortRelation and BaseLogPort share one literal, as do BaseLogConnectionRelation and
   * BaseLogConnection, so comparing by value cannot tell these pairs apart.
   */
  public static final String BaseLogPortRelation                = "RFLVPMLogicalPort";
  public static final String BaseLogConnection                  = "RFLVPMLogicalConnection";
  public static final String BaseLogConnectionRelation          = "RFLVPMLogicalConnection";
  /**
   * Logical role and semantics pair, used like the functional pair; both families use Reference4
   * for semantics, so only the role tells them apart.
   */
  public static final String BaseLogConnectionRole              = "LogicalPorts";
  public static final String BaseLogConnectionSemantics         = "Reference4";

}//end of class FLConstants
