/*
 * Creates and deletes connections as PLM instances through MdPLMInstanceServices, for single and
 * batch requests. Each insert converts dictionary-keyed attributes to plain strings through the
 * convert service. It passes them, with the two end objects, extensions and options, to
 * createPLMInstance. The batch insert can also take a list of primary instance types, one per
 * connection, which is written into the shared options map before each creation. Matrix and other
 * exceptions are rethrown wrapped in CommonWebException.
 */
package com.lanvebex.platform.model.fl.authoring.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalConnectionAuthoringServicesAdapter;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * FL Connection Authoring services
 * 
 */
public class FLConnectionAuthoringServices extends InternalConnectionAuthoringServicesAdapter {

	/**
	 * Logger
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(FLConnectionAuthoringServices.class);

	/**
	 * Javadoc in parent class
	 */
	@Override
	public INavBusConnection insert(Context iCtx, INavBusObject iConnectionFrom, INavBusObject iConnectionTo,
			Set<INavBusConnection> iValidPaths, Set<String> iExtension,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iBlParameters,
			Hashtable<String, Object> iOptions) throws CommonWebException {

		try {

			INavBusConnection fl_connection = null;

			// create a connection
			IMdConvertServices ICS = MdConvertServicesProvider.getConvertServices();
			// Stays null when no attributes are supplied and is then passed to createPLMInstance
			// as null.
			Hashtable<String, String> attributes = null;
			// check if there are attributes
			if (iAttributes != null) {
				// converts the iAttributes from Hashtable<IPLMDictionaryPublicAttributeItf, Object> to Hashtable<String,
				// String>
				attributes = ICS.convertHashtableDicoPublicAttributeIntoHashtableString(iCtx, iAttributes);
			}

			// End objects, extensions and options are passed through unchanged; the result is
			// returned as is.
			fl_connection = MdPLMInstanceServices.createPLMInstance(iCtx,
			                                                        iConnectionFrom,
			                                                        iConnectionTo,
			                                                        iExtension,
			                                                        attributes,
			                                                        null,
			                                                        iOptions);

			return fl_connection;

		} catch (MatrixException mException) {
			throw new CommonWebException(mException);
		} catch (Exception exception) {
			throw new CommonWebException(exception);
		}
	}

	/**
	 * Javadoc in parent class
	 */
	@Override
	public int delete(Context iCtx, INavBusConnection iConnection, Hashtable<String, Object> iOptions)
			throws CommonWebException {

		try {
			 // delete input instance
      MdPLMInstanceServices.deletePLMInstance(iCtx, iConnection, iOptions);
			// 0 is returned whenever deletion completes without a MatrixException.
			return 0;

		} catch (MatrixException mException) {
		  _logger.debug("ERROR: FLConnectionAuthoringServices.delete");
			throw new CommonWebException(mException);
		}

	}

  /**
   * Javadoc in parent class
   */
  @Override
  public List<INavBusConnection> insert(Context iCtx, List<NavBusConnectionWrapperInfo> iListConnectionInfo,
      IBLParameters iBlParameters,
      Hashtable<String, Object> iOptions) throws CommonWebException {

    List<INavBusConnection> consList = new ArrayList<INavBusConnection>();

    // Get the primary type list struct
    List<String> primaryTypes = null;
    // The option is honoured only when its value is a List; any other value is ignored and no
    // primary types are applied.
    if (iOptions != null && iOptions.containsKey("FL_INSTANCE_PRIMARY_TYPE_LIST")) {
      Object o = iOptions.get("FL_INSTANCE_PRIMARY_TYPE_LIST");
      if (o instanceof List) {
        // The cast is unchecked; each element is type-checked individually inside the loop.
        primaryTypes = (List<String>) o;
      }
    }

    //sanity check for primaryTypes
    if(primaryTypes != null && primaryTypes.size() != iListConnectionInfo.size()) {
      // A list whose size differs from the connection list is rejected before anything is created;
      // for example, 2 types for 3 connections fails here.
      _logger.debug("ERROR: FLConnectionAuthoringServices.insert - primaryTypes must be null or has the same size as the iListConnectionInfo");
      throw new CommonWebException("FL Modeler: primaryTypes must be null or has the same size as the iListConnectionInfo");
    }

    try {

      for (int i = 0; i < iListConnectionInfo.size(); i++) {
        NavBusConnectionWrapperInfo connectionInfo = iListConnectionInfo.get(i);
        // process primary type
        if (iOptions != null) {
          // The previous type is removed first so it cannot carry over to the next connection;
          // this also drops any PARAM_INSTANCE_TYPE the caller supplied, and it changes the
          // caller's own options map.
          iOptions.remove("PARAM_INSTANCE_TYPE");
          if (primaryTypes != null) {
            Object primaryTypeObj = primaryTypes.get(i);

            // A non-string entry aborts the batch; connections already created for earlier entries
            // are not undone here.
            if (primaryTypeObj instanceof String) {
              String primaryType = (String) primaryTypeObj;
              iOptions.put("PARAM_INSTANCE_TYPE", primaryType);
            } else {
              _logger.debug("ERROR: FLConnectionAuthoringServices.insert - primaryType must be a string");
              throw new CommonWebException("FL Modeler: primaryType must be a string");
            }
          }
        }

        // create a connection
        IMdConvertServices ICS = MdConvertServicesProvider.getConvertServices();
        // Each connection's own attribute table is converted into string pairs before creation.
        Hashtable<String, String> attrField = ICS.convertHashtableDicoPublicAttributeIntoHashtableString(iCtx, connectionInfo.getiAttributes());

        INavBusConnection cons = MdPLMInstanceServices.createPLMInstance(iCtx,
            connectionInfo.getiConnectionFrom(),
            connectionInfo.getiConnectionTo(),
            connectionInfo.getiExtensions(),
            attrField,
            null,
            iOptions);
        // Results follow input order, so index i of the returned list matches index i of
        // iListConnectionInfo.
        consList.add(cons);
      }
      // An empty connection list with no type list returns an empty list without calling the
      // instance services.
      return consList;

    } catch (MatrixException mException) {
      throw new CommonWebException(mException);
    } catch (Exception exception) {
      throw new CommonWebException(exception);
    }
  }
}
