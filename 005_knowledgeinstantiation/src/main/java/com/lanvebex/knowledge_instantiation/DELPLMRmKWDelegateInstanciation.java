/*
 * Creates knowledge instances of Resource types by first validating or creating a backing product
 * reference, then passing creation on to the parent delegate. When the creation context supplies a
 * proxy, the method checks that one of the proxy's supported types extends Resource, that the
 * proxy's own type fits (ErgoHuman for Worker, otherwise a VPMReference that is not ErgoHuman) and
 * that its V_discipline value matches the resource type. Without a proxy, it builds a new
 * reference through the PLM factory with "New"/"Create" promotion values. Either path then calls
 * the superclass, and any exception inside the try makes the result null.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.IPLMKweFactory;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Adds Resource-specific checks or reference creation in front of the inherited VPMReference
 * instantiation chain.
 */
public class DELPLMRmKWDelegateInstanciation extends CATKBEVPMReferenceDelegateInstanciation
{
	private static final XLogger _log = XLoggerFactory.getXLogger(DELPLMRmKWDelegateInstanciation.class);


	/**
	 * Returns the instance built by the superclass, or null when a check fails or any step inside
	 * the try throws; callers must handle null rather than an exception.
	 */
	public IKweInstance createNewObject(Object iObject, IKweInstance iProxy, String iType, String iTypeName,
			KweInstanciationContext iCreationContext) {

		_log.entry("Enter in DELPLMFProcessAdvDelegateInstanciation.createNewObject"); 
		IKweInstance oNewKweInstance = null;
		// The cast and the proxy retrieval run before the try, so a non-Context iObject raises
		// ClassCastException to the caller instead of returning null.
		Context context = (Context) iObject;
		IKweInstance proxy_Input=null;
		if(null !=iCreationContext){
			proxy_Input= iCreationContext.retrieveProxy();
		}
		try {

			//if the creation context provides a proxy
			if (proxy_Input != null)
			{
			
				//===========================================
				//== Checkings on types
				//===========================================


				//proxy must be a kind of Resource to be a valid
				IKweType[] listOfSupportedTypes = proxy_Input.listSupportedTypes();
				int nbOfSupportedTypes = listOfSupportedTypes.length;
				int indexTypes = 0;

				// The loop stops at the first supported type that extends Resource and rewrites
				// iTypeName to that type's name, which is later passed to the superclass. Example:
				// supported types [VPMReference, Robot] with Robot extending Resource make
				// iTypeName "Robot".
				IKweType ResourceType = KweInterfacesServices.getKweDictionary().findType(context, "Resource");			
				boolean checkValidProxyWithResourceExtention = false;
				IKweType resourceKweType = ResourceType;
				while(indexTypes < nbOfSupportedTypes && checkValidProxyWithResourceExtention == false)
				{			
					if(listOfSupportedTypes[indexTypes].isaKindOf(ResourceType))
					{
						checkValidProxyWithResourceExtention = true;
						resourceKweType = listOfSupportedTypes[indexTypes];
						iTypeName = resourceKweType.getName();					
					}	
					indexTypes++;
				}

				// If no supported type extends Resource, the proxy cannot carry a resource
				// extension and creation is refused.
				if(checkValidProxyWithResourceExtention == false)
				{ // this case is not supported
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"not supported case, we are trying to create a Resource without resource extension"); // this case is not supported
				}

				//=========================================================


				IKweType proxyInstanciatedKweType = proxy_Input.getType();

				// Worker resources must sit on an ErgoHuman proxy, while every other resource
				// needs a VPMReference proxy that is not ErgoHuman, so the two cases cannot share
				// a proxy type.
				if(resourceKweType.isaKindOf("Worker"))
				{
					if(!proxyInstanciatedKweType.isaKindOf("ErgoHuman"))
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"not supported case, input proxy is a kind of Worker but not kind of ErgoHuman");		
				}
				else
				{
					if(!proxyInstanciatedKweType.isaKindOf("VPMReference") || 
							proxyInstanciatedKweType.isaKindOf("ErgoHuman"))
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"not supported case, input proxy is a kind of Resource but not kind of VPMReference");
				}

				//========================================
				//== Checkings on discpline
				//========================================

				//<<< Discipline
				String proxyDiscipline= (proxy_Input.getValue(context, "V_discipline")).stringValue();			

				// The discipline checks are independent, not else-if, so a type extending several
				// listed types must satisfy every matching check; the first failing one throws.
				// The expected string usually equals the type name, with exceptions such as
				// ResourceManufacturingSetup expecting "ManufacturingSetup", ResourceArea
				// expecting "Area" and Worker expecting "ErgoHuman".
				if(resourceKweType.isaKindOf("WorkCenter") && !proxyDiscipline.equals("WorkCenter"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");		
				if(resourceKweType.isaKindOf("ToolDevice") && !proxyDiscipline.equals("ToolDevice"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");					
				if(resourceKweType.isaKindOf("DELRmiPathway") && !proxyDiscipline.equals("DELRmiPathway"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");		
				if(resourceKweType.isaKindOf("ResourceManufacturingSetup") && !proxyDiscipline.equals("ManufacturingSetup"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");	
				if(resourceKweType.isaKindOf("ResourceArea") && !proxyDiscipline.equals("Area"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");		
				if(resourceKweType.isaKindOf("LogicController") && !proxyDiscipline.equals("LogicController"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");						
				if(resourceKweType.isaKindOf("IndustrialMachine") && !proxyDiscipline.equals("IndustrialMachine"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");				
				if(resourceKweType.isaKindOf("Conveyor") && !proxyDiscipline.equals("Conveyor"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");		
				if(resourceKweType.isaKindOf("Worker") && !proxyDiscipline.equals("ErgoHuman"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");		
				if(resourceKweType.isaKindOf("Storage") && !proxyDiscipline.equals("Storage"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");	
				if(resourceKweType.isaKindOf("Inspect") && !proxyDiscipline.equals("Inspect"))
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");
				// Organizational accepts either "Organizational" or "WorkCenter". Example: a type
				// extending both WorkCenter and Organizational passes only with "WorkCenter", the
				// one value both checks allow.
				if(resourceKweType.isaKindOf("Organizational") && !proxyDiscipline.equals("Organizational") && !proxyDiscipline.equals("WorkCenter"))	
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");	
				if(resourceKweType.isaKindOf("Robot") && !proxyDiscipline.equals("Robot"))	
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");
				if(resourceKweType.isaKindOf("UserDefined") && !proxyDiscipline.equals("UserDefined"))	
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");
				if(resourceKweType.isaKindOf("ControlDevice") && !proxyDiscipline.equals("ControlDevice"))	
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");
				if(resourceKweType.isaKindOf("Transport") && !proxyDiscipline.equals("Transport"))	
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");

				if(resourceKweType.isaKindOf("NCMachine") && !proxyDiscipline.equals("NCMachine"))	
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");
								
				// A type extending none of the listed types passes with any discipline value.
				if(resourceKweType.isaKindOf("Pool") && !proxyDiscipline.equals("Pool"))	
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"Corrupted data: discipline is not correct on proxy");
				//===============================================
			}
			else
			{
				// if no proxy is given create a proxy of the physical object

				Object oLWCInstance = null;

				// Without a proxy, a new reference is created here so the superclass has a
				// physical object to build on.
				IPLMKweFactoryWithBLs plmKweFactoryWithBls = KweInterfacesServices.getPLMKweFactoryWithBLs();

				// Promotion values tag the reference operation as a "New" object with a "Create"
				// detail; both are knowledge string values built in the same context.
				Map m_PromotionValues =new HashMap<>();
				IKweValueFactory kwiValueFactory= KweInterfacesServices.getKweValueFactory();

				m_PromotionValues.put("OperationId",kwiValueFactory.createString(context, "New"));
				m_PromotionValues.put("OperationDetail",kwiValueFactory.createString(context, "Create"));

				IPLMKweFactory i3dxLwcFactory = new LWCTemplateFactory();

				// Create the reference
				String iTemplateType = "VPMReference";
				IPLMDictionaryPublicFactory factoryTemp = new IPLMDictionaryPublicFactory();
				IPLMDictionaryPublicItf dictionaryPublicItf = factoryTemp.getDictionary();

				// The interface is looked up by the requested type name, while the class defaults
				// to VPMReference and is switched to ErgoHuman only for Worker interfaces,
				// mirroring the proxy rule of the branch above.
				IPLMDictionaryPublicInterfaceItf dictionaryPublicInterfaceItf=dictionaryPublicItf.getInterface(context,iTypeName);

				IPLMDictionaryPublicClassItf dictionaryPublicClassItf=dictionaryPublicItf.getClass(context,iTemplateType);

				// An unknown type name (null interface) or one not extending Resource is rejected
				// before any reference is created.
				if(dictionaryPublicInterfaceItf!= null && dictionaryPublicInterfaceItf.isKindOf(context, "Resource"))
				{
					if(dictionaryPublicInterfaceItf.isKindOf(context, "Worker"))
						dictionaryPublicClassItf=dictionaryPublicItf.getClass(context,"ErgoHuman");

					// The two trailing nulls are passed unchanged to createReference; the returned
					// object is only checked for null here and is not handed to the superclass.
					oLWCInstance = plmKweFactoryWithBls.createReference(context, i3dxLwcFactory, m_PromotionValues, dictionaryPublicClassItf.getName(), iTypeName, null, null);
				}
				else{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"proxy of reference creation failed, iTypeName is not a Resource type");
				}


				if (null == oLWCInstance)
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode ,"proxy of reference creation failed");
				}

			}


			// Both paths reach this call; in the proxy path iTypeName may have been replaced by
			// the matching Resource type name found above.
			oNewKweInstance = super.createNewObject(iObject, iProxy, iType, iTypeName, iCreationContext); // continue the creation chain

		} catch (Exception e) {
			// Failures from the checks, from reference creation and from the superclass call all
			// end here, so the specific error message appears only in the printed stack trace.
			e.printStackTrace();
			_log.debug("creation of Resource reference failed");
			oNewKweInstance=null;
		}

		return oNewKweInstance;
	}




}
