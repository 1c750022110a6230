/*
 * Writes FL modeler attributes in bulk and creates functional or logical connections tied to pairs
 * of exposition instance paths. setNavBusFLModelerAttributes sorts each input object into one of
 * three value maps, based on its interface and the attribute key it carries. getModelerAttribute
 * converts the enum values to integers along the way. setFLModelerAttributes then issues at most
 * one bulk write per map. The two public connection methods share one private routine: it creates
 * all business objects from proxies, then links each one to its two paths with a role and
 * semantics pair chosen by family.
 */
package com.lanvebex.platform.model.fl.authoring.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.fl.FLConstants;
import com.lanvebex.platform.model.fl.FlowCategory;
import com.lanvebex.platform.model.fl.FunctionalDirection;
import com.lanvebex.platform.model.fl.LogicalDirection;
import com.lanvebex.platform.model.fl.itf.IFLAuthoringServices;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Function;
import java.util.function.Predicate;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Authoring services for FL modeler attributes and FL connections.
 */
public class FLAuthoringServices implements IFLAuthoringServices {

	/**
	 * Logger
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(FLAuthoringServices.class);

  /**
   * Call MdAuthoringBaseServices.setNavBusModelerAttributes for business attributes
   */
  private <T extends INavBus, V> void setFLModelerAttributes(Context iCtx,
      Map<T, V> iNavBusAndValues, String iAttributeEnglishName)
          throws CommonWebException, MatrixException {

    //build a map of business object attributes before making the call.
    Map<INavBus, Map<String, Object>> ModelerAttributes = new Hashtable<INavBus, Map<String, Object>>();
    // Each object gets its own single-entry map under the same attribute name, so one bulk call
    // can carry many objects that all set that attribute.
    for (Entry<T, V> entry : iNavBusAndValues.entrySet()) {
      // Hashtable forbids null keys and values, so a null entry value makes put throw
      // NullPointerException before the bulk write is reached.
      Map<String, Object> attrs = new Hashtable<String, Object>();
      attrs.put(iAttributeEnglishName, entry.getValue());
      ModelerAttributes.put(entry.getKey(), attrs);
    }
    MdAuthoringBaseServices.setNavBusModelerAttributes(iCtx, ModelerAttributes);
  }


  /**
   * The generic method to retrieve the Modeler attribute value from the attributes set. The conversion is executed by the supplied function.
   * @param iCtx
   * @param iNavBus
   * @param iNavBusAttributeMap
   * @param iAttrName
   * @param ioValueMap
   * @param iVerification Predicate to verify the value type and value correction.
   * @param iConvertor Convertor function that transform an enum object into the integer.
   * @return true if the attribute was found and stored in ioValueMap
   * @throws MatrixException
   * @throws CommonWebException
   */
  private <T extends INavBus> boolean getModelerAttribute(Context iCtx,
      T iNavBus,
      Map<IPLMDictionaryPublicAttributeItf, Object> iNavBusAttributeMap,
      String iAttrName,
      Map<T, Object> ioValueMap,
      Predicate<Object> iVerification,
      Function<Object, Integer> iConvertor) throws MatrixException, CommonWebException {
    //search for certain attribute
    for (Entry<IPLMDictionaryPublicAttributeItf, Object> entry : iNavBusAttributeMap.entrySet()) {
      IPLMDictionaryPublicAttributeItf attr = entry.getKey();
      // Matching uses the dictionary full name, so the key must be the qualified form, for example
      // RFLPLMFlowReference.V_Category.
      if(iAttrName.equals(attr.getFullName(iCtx))) {
        Object value = entry.getValue();
        // A matching name whose value has the wrong class fails the whole bulk request instead of
        // being skipped.
        if(iVerification.test(value)) {
          // The converted integer, not the enum, is stored and later written.
          ioValueMap.put(iNavBus, iConvertor.apply(value));
          // Returns at the first matching name; other entries in the map are not examined.
          return true;
        } else {
          String errorMessage = "Wrong FL modeler attribute value type, an enum value is expected";
          _logger.debug("ERROR: FLAuthoringServices.getModelerAttribute - {}", errorMessage);
          throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMessage);
        }
      }
    }
    // false lets the caller try another attribute key for the same object.
    return false;
  }


	/* see javadoc in interface class */
  @Override
	public void setNavBusFLModelerAttributes(Context iCtx,
	                                         Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> iNavBusAndAttributes)
	                                             throws MatrixException, CommonWebException {
    //groups the business object, port and communication instances with the corresponding values
    Map<INavBusObject, Object> BOValues = new Hashtable<INavBusObject, Object>();
    // Functional and logical connection values are kept apart because each map is written under a
    // different attribute name.
    Map<INavBusConnection, Object> FctConnectionValues = new Hashtable<INavBusConnection, Object>();
    Map<INavBusConnection, Object> LogConnectionValues = new Hashtable<INavBusConnection, Object>();


    for (Entry<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> entry : iNavBusAndAttributes
        .entrySet()) {
      Map<IPLMDictionaryPublicAttributeItf, Object> attributes = entry.getValue();
      INavBus nb = entry.getKey();

      // Null maps are rejected up front; an empty map passes here but then fails below because no
      // attribute is found.
      if (attributes == null) {
        String errorMessage = "Attribute map is null for " + nb.toString();
        _logger.debug("ERROR: FLAuthoringServices.setNavBusFLModelerAttributes_bulk - {}", errorMessage);
        throw new CommonWebException(CommonWebException.badInput_ErrorCode,errorMessage);
      }

      //Functional: FlowCategory for business object
      //Functional: FunctionalDirection for connection
      //Logical: LogicalDirection for the connection
      boolean result=false;
      // Business objects accept only the flow category; connections try the functional direction
      // key first and then the logical one.
      if (nb instanceof INavBusObject) {
        result = getModelerAttribute(iCtx, (INavBusObject) nb, attributes,
                       FLConstants.BaseFctFlow_Category, BOValues,
                       (o) -> (o instanceof FlowCategory),
                       (o) -> ((FlowCategory) o).getIntegerValue());

      } else if (nb instanceof INavBusConnection) {
        result = getModelerAttribute(iCtx, (INavBusConnection) nb, attributes,
                      FLConstants.BaseFctFlowExpositionInstance_Direction, FctConnectionValues,
                      (o) -> (o instanceof FunctionalDirection),
                      (o) -> ((FunctionalDirection) o).getIntegerValue());
        // The logical key is tried only when no functional key matched, so a connection carrying
        // both keys gets only its functional direction written.
        if (!result) {
          result = getModelerAttribute(iCtx, (INavBusConnection) nb, attributes,
                         FLConstants.BaseLogSystemTypeExpositionInstance_Direction, LogConnectionValues,
                         (o) -> (o instanceof LogicalDirection),
                         (o) -> ((LogicalDirection) o).getIntegerValue());
        }
      }

      //for input never recognized at least attribute, raises an error
      if(!result) {
        // Reached for an object that implements neither interface, or whose map holds none of its
        // accepted keys; throwing here aborts before any write, since all writes follow the loop.
        String errorMessage = "No FL modeler attribute found for " + nb.toString();
        _logger.debug("ERROR: FLAuthoringServices.setNavBusFLModelerAttributes_bulk - {}", errorMessage);
        throw new CommonWebException(CommonWebException.badInput_ErrorCode,errorMessage);
      }
    }

    //sets the attributes value
    if(!BOValues.isEmpty()){
      // Writes run only after every input has been validated; empty maps are skipped so no bulk
      // call is made with nothing to write.
      setFLModelerAttributes(iCtx,BOValues, FLConstants.BaseFctFlow_Category);
    }
    if(!FctConnectionValues.isEmpty()){
      setFLModelerAttributes(iCtx,FctConnectionValues, FLConstants.BaseFctFlowExpositionInstance_Direction);
    }
    if(!LogConnectionValues.isEmpty()){
      setFLModelerAttributes(iCtx,LogConnectionValues, FLConstants.BaseLogSystemTypeExpositionInstance_Direction);
    }
	}

	/**
	 * Creates one business object per proxy, in list order, then links the i-th object to the two
	 * instance paths stored for the i-th proxy and returns a proxy-to-object map in the same
	 * order.
	 */
	private Map<IMdProxy, INavBusObject> createFLConnectionsBetweenExpositionInstances(Context iCtx,
	                                                                                   List<IMdProxy> iProxies,
	                                                                                   Map<IMdProxy, List<List<INavBusConnection>>> iExpositionInstances,
	                                                                                   boolean isFunctionalConnection)
	                                                                                       throws CommonWebException {

		// Check input
		if (iProxies == null || iExpositionInstances == null) {
		  String errorMessage = "Invalid input: iProxies and iExpositionInstances1 must not null";
		  _logger.debug("ERROR: FLAuthoringServices.createFunctionalConnectionsBetweenExpositionInstances - {}", errorMessage);
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMessage);
		}

		try {

			// All objects are created in one call before any link is made, so a later path error
			// leaves them created but unlinked.
			List<INavBusObject> fctConnections = MdBOWithNODelegationServices
			    .createBusinessObjectsFromProxies(iCtx, iProxies, null);
			// LinkedHashMap keeps the result in proxy list order.
			Map<IMdProxy, INavBusObject> connections = new LinkedHashMap<>();
      List<String> roles;
      List<String> semantics;

			// Verify that fctConnections has the expected size
			if (fctConnections == null || fctConnections.size() != iProxies.size()) {
			  // The size check makes index i valid for both lists in the loop; for example, 3
			  // proxies must yield exactly 3 objects.
			  String errorMessage = "Business objects creation failed when creating FL connections";
			  _logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenExpositionInstances - {}", errorMessage);
				throw new CommonWebException(CommonWebException.busCreationFailedFromProxies_ErrorCode, errorMessage);
			}

			if(isFunctionalConnection) {
			  // Each value appears twice, one entry per path, so the role and semantics lists line
			  // up with the two paths.
			  roles = Arrays.asList(FLConstants.BaseFctConnectionRole, FLConstants.BaseFctConnectionRole);
	      semantics = Arrays.asList(FLConstants.BaseFctConnectionSemantics, FLConstants.BaseFctConnectionSemantics);
			}
			else {
			  roles = Arrays.asList(FLConstants.BaseLogConnectionRole, FLConstants.BaseLogConnectionRole);
        semantics = Arrays.asList(FLConstants.BaseLogConnectionSemantics, FLConstants.BaseLogConnectionSemantics);
			}

			// Push the related exposition instances so (expositionInstance1, connection, expositionInstance2)
			for (int i = 0; i < fctConnections.size(); i++) {
				IMdProxy p = iProxies.get(i);
				// Paths are looked up by proxy, so a proxy listed twice reuses one entry, and the
				// returned map keeps only the last object created for it.
				List<List<INavBusConnection>> chainedPortInstance = iExpositionInstances.get(p);
				// Exactly two paths are required, one for each end of the connection; a proxy with
				// no entry also fails here.
				if (chainedPortInstance == null || chainedPortInstance.size() != 2) {
				  String errorMessage = "Each value of the iExpositionInstances map must contains 2 lists, each one is a path of instances";
				  _logger.debug("ERROR: FLAuthoringServices.createFLConnectionsBetweenExpositionInstances - {}", errorMessage);
					throw new CommonWebException(CommonWebException.badInput_ErrorCode, errorMessage);
				}

				// Links are created against the new object's physical id; the cast requires the
				// created objects to implement IOxIdentifiable.
				MdAuthoringBaseServices.CreateSRsWithPathsOfInstances(iCtx,
				                                                      ((IOxIdentifiable) fctConnections.get(i)).getOxid().getPhysicalid(),
				                                                      chainedPortInstance,
				                                                      semantics,
				                                                      roles);
			  connections.put(p, fctConnections.get(i));
			}
			return connections;
		} catch (Exception e) {
			// Failures from creation or linking are rethrown wrapped in a CommonWebException;
			// objects created before the failure are not removed here.
			throw new CommonWebException(e);
		}
	}

	/* see javadoc in interface class */
	@Override
	public Map<IMdProxy, INavBusObject> createFunctionalConnectionsBetweenExpositionInstances(Context iCtx,
			List<IMdProxy> iProxies, Map<IMdProxy, List<List<INavBusConnection>>> iExpositionInstances)
					throws CommonWebException, MatrixException, Exception {

	  // true selects the functional role and semantics pair.
	  return createFLConnectionsBetweenExpositionInstances(iCtx, iProxies, iExpositionInstances, true);
	}//end of method createFunctionalConnectionsBetweenExpositionInstances

	@Override
	public Map<IMdProxy, INavBusObject> createLogicalConnectionsBetweenExpositionInstances(Context iCtx,
	                                                                                      List<IMdProxy> iProxies,
	                                                                                      Map<IMdProxy, List<List<INavBusConnection>>> iExpositionInstances)
	                                                                             throws CommonWebException, MatrixException, Exception {
    // false selects the logical role and semantics pair.
    return createFLConnectionsBetweenExpositionInstances(iCtx, iProxies, iExpositionInstances, false);
	}
}
