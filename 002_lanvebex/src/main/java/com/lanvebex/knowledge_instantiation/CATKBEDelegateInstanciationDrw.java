/*
 * Creates a new business object of a requested drawing type and returns it as a light knowledge
 * instance. createNewObject checks the type against the dictionary, resolves its class, asks the
 * authoring factory to create objects from it, and converts the first one. Any failure is printed
 * and yields null.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdDelegateInstanciation;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.IMdBusinessObjectFactory;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;

import java.util.List;

import matrix.db.Context;

//Inherits MdDelegateInstanciation to instanciate a drawing
public class CATKBEDelegateInstanciationDrw extends MdDelegateInstanciation {

	/**
	 * matrixContext must be a matrix.db.Context because every call below casts it; any other
	 * object raises ClassCastException, which is caught and gives null.
	 */
	public IKweInstance createNewObject(
			Object matrixContext,
			IKweInstance ikweInstance,
			String id,
			String TypeID,
			KweInstanciationContext kweInstanciationContext) {
		IKweInstance ikweInstance_clean = null;
		try {
			IMdBusinessObjectFactory iMdBO = AuthoringServicesProvider.getBusinessObjectFactory();
			IPLMDictionaryPublicItf iPLMDictionaryPublicItf = new IPLMDictionaryPublicFactory().getDictionary();
			// A type the dictionary does not report as a kind of Drawing is rejected through the
			// exception below, so the call returns null.
			if (TypeID != "Drawing" && (!iPLMDictionaryPublicItf.isKindOfType((Context) matrixContext, TypeID, "Drawing")))
				throw (new CommonWebException("type not inheriting from 3DShape"));
			IPLMDictionaryPublicClassItf clazz = iPLMDictionaryPublicItf.getClass((Context)matrixContext, TypeID);
			List<INavBusObject> l_created = iMdBO.newBusinessObjectsFromType((Context)matrixContext, 
					new BLParameters((Context)matrixContext), 
					clazz, 
					null, 
					null, 
					null, 
					null, 
					null);
			// If the created list is empty, get(0) throws and the general catch leaves the result
			// null.
			ikweInstance_clean = MdConvertServicesProvider.getConvertServices().convertINavBusObjectInLightIKweInstance((Context)matrixContext, l_created.get(0));

		}
		catch(CommonWebException e) {
			e.printStackTrace();
		}

		catch(Exception e) {
			e.printStackTrace();
		}


		return ikweInstance_clean;
	}
}
