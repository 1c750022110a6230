package com.lanvebex.platform.model.fl.authoring.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.fl.FLConstants;
import com.lanvebex.platform.model.itf.IInternalReorderServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Internal Reorder services
 * 
 */
public class FLInternalReorderServices implements IInternalReorderServices {

	// ===============================================================================
	// IInternalReorderServices Interface override
	// ===============================================================================

	/**
	 * java Doc in interface
	 */
	@Override
	public Map<INavBus, Double> getTreeOrderValues(Context iCtx, List<INavBus> iListObjects,
			Map<String, Object> iOptions) throws CommonWebException {

		// Variables
		Map<INavBus, Double> returnedMapOfOrder = new LinkedHashMap<>();
		// Returns an empty map for a null list; the result follows the key order of the map
		// returned by the bulk read.
		List<String> attrsToRead = null;
		Map<INavBus, Map<String, String>> mapOfAttrForNavBus = null;
		String orderAsString = null;

		// Check input
		if (null == iListObjects)
			return returnedMapOfOrder;

		// Get the V_TreeORder attr
		attrsToRead = new ArrayList<>();
		attrsToRead.add(FLConstants.PLMInstance_TreeOrder);
		// Call bulk
		try {
			// One bulk read covers all objects.
			mapOfAttrForNavBus = MdNavigationBaseServices.getNavBusModelerAttributes(iCtx, iListObjects, attrsToRead);
		} catch (MatrixException e) {
			throw new CommonWebException("Failed to retrieve Tree Order from input objects", e);
		}
		// Build map of result
		for (Iterator<INavBus> iter = mapOfAttrForNavBus.keySet().iterator(); iter.hasNext();) {
			// Get NavBus
			INavBus navBus = iter.next();
			// Get attributes
			Map<String, String> mapOfAttributes = mapOfAttrForNavBus.get(navBus);
			// Retrieve attribute
			orderAsString = mapOfAttributes.get(FLConstants.PLMInstance_TreeOrder);

			// Convert to double
			returnedMapOfOrder.put(navBus, Double.parseDouble(orderAsString));
		}

		return returnedMapOfOrder;
	}

	/**
	 * java Doc in interface
	 */
	@Override
	public void setTreeOrderValues(Context iCtx, Map<INavBus, Double> iMapOfnewOrder, Map<String, Object> iOptions)
			throws CommonWebException {

		// Loop on objects
		for (Iterator<INavBus> iter = iMapOfnewOrder.keySet().iterator(); iter.hasNext();) {
			// Get NavBus
			INavBus navBus = iter.next();
			// Build parameters
			Map<String, Object> attrs = new HashMap<>();
			// Each object is written in its own call, so a failure partway keeps the values
			// already written.
			attrs.put(FLConstants.PLMInstance_TreeOrder, iMapOfnewOrder.get(navBus));

			// Modify attribute
			try {
				// The value is written as a relationship attribute through the physical id, so
				// each key must be IOxIdentifiable.
				MdAuthoringBaseServices.modifyRelationshipAttributes(iCtx, ((IOxIdentifiable) navBus).getOxid().getPhysicalid(), attrs);
			} catch (Exception e) {

				// The error report names the source of a connection, or the key itself when it is
				// not a connection, and keeps the original failure as its cause.
				String aliasFrom = IdentificationServicesProvider.getAliasService().getAlias(iCtx,
						navBus instanceof INavBusConnection ? ((INavBusConnection) navBus).getFrom() : navBus, null);
				String[] param = { aliasFrom };

				CommonWebException reorderException = new CommonWebException(
						CommonWebException.reorderException_ErrorCode, param,
						"Error during V_TreeOrder attribute modification");
				reorderException.initCause(e);
				throw reorderException;
			}
		}
	}

}
