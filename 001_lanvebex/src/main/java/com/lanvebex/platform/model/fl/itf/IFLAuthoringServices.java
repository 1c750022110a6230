package com.lanvebex.platform.model.fl.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Authoring services of the FL modeler: its modeler attributes and its connections.
 */
public interface IFLAuthoringServices {

  /**
   * Sets the FL modeler attribute each object or connection carries: a FlowCategory on an object, a
   * FunctionalDirection or a LogicalDirection on a connection.
   * @throws CommonWebException when an entry carries no FL modeler attribute or a value of the wrong type
   */
  public void setNavBusFLModelerAttributes(Context iCtx,
                                           Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> iNavBusAndAttributes)
                                               throws MatrixException, CommonWebException;

  /**
   * Creates one functional connection per proxy, between the two paths of exposition instances given for it.
   * @return the connection of each proxy, in proxy order
   */
  public Map<IMdProxy, INavBusObject> createFunctionalConnectionsBetweenExpositionInstances(Context iCtx,
      List<IMdProxy> iProxies, Map<IMdProxy, List<List<INavBusConnection>>> iExpositionInstances)
          throws CommonWebException, MatrixException, Exception;

  /**
   * Creates one logical connection per proxy, between the two paths of exposition instances given for it.
   * @return the connection of each proxy, in proxy order
   */
  public Map<IMdProxy, INavBusObject> createLogicalConnectionsBetweenExpositionInstances(Context iCtx,
      List<IMdProxy> iProxies, Map<IMdProxy, List<List<INavBusConnection>>> iExpositionInstances)
          throws CommonWebException, MatrixException, Exception;
}//end of interface IFLAuthoringServices
