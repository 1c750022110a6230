/*
 * Creates a process reference whose type must be a kind of DELFmiFunctionReference, along with its
 * ports, by wrapping the base delegate's creation step. An optional proxy taken from the
 * instantiation context fixes the type and must carry a discipline value that matches that type.
 * The proxy is also scanned for a magnitude and for the two required-reference extensions; when
 * there is no proxy, one is created from the requested type. Classifying the type in the
 * dictionary sets flags that decide which extensions go onto the proxy and which ports are created
 * on the reference the base class returns. Any failure inside the main try block yields null
 * rather than an exception.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.i3dx.lwc.LWCTemplate;
import com.lanvebex.i3dx.lwc.LWCTemplateFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.IPLMKweFactoryWithBLs;
import com.lanvebex.knowledge_itfs.KweInstanciationContext;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Delegate for the base instantiation class; its only behaviour is the createNewObject override,
 * which adds checks before the inherited creation and port creation after it.
 */
public class DELPLMFProcessAdvDelegateInstanciation extends MdDelegateInstanciation {

	/**
	 * Shared by all instances; records the entry trace and the debug messages for rejected or
	 * failed creation.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(DELPLMFProcessAdvDelegateInstanciation.class);

	/**
	 * Returns the reference built by the base class, or null when any step inside the try block
	 * throws, including the CommonWebException checks raised on purpose. The steps before the try
	 * (the cast, the proxy lookup and the dictionary factory) are not covered, so their exceptions
	 * reach the caller. The context argument must be a matrix Context, since it is cast without a
	 * check.
	 */
	@Override
	public IKweInstance createNewObject(Object context, IKweInstance parent, String rorName, String typeName, KweInstanciationContext kwe_context)
	{
		_log.entry("Enter in DELPLMFProcessAdvDelegateInstanciation.createNewObject");
		
		Context matrixContext = null;
		matrixContext = (Context) context;
		IKweInstance proxyMaterial = null;
		
		//Management of the proxy object
		if (null != kwe_context)
			proxyMaterial = kwe_context.retrieveProxy();
		
		// Set only when a proxy exists; the discipline checks further down rely on this, because
		// they run only in that same case.
		IKweType proxy_type = null;
		if(null != proxyMaterial)
		{
			// From here on, the typeName argument is ignored whenever a proxy is present; the
			// dictionary lookup and the base creation both use the proxy's type name.
			proxy_type = proxyMaterial.getType();
			
			//the type of the proxy drives the type of the reference
			typeName = proxy_type.getName();
		}
		
		// Public dictionary that resolves typeName into a class whose ancestry can be tested by
		// name with isKindOf.
		IPLMDictionaryPublicItf dico_itf = null;
		IPLMDictionaryPublicFactory dico_fact = new IPLMDictionaryPublicFactory();
		dico_itf = dico_fact.getDictionary();
		
		IPLMDictionaryPublicClassItf mbomClassItf = null;
		
		try
		{
			IKweDictionary kweDictionaryItf = KweInterfacesServices.getKweDictionary();
			
			// A null class here would make the next call throw, and the catch turns that into a
			// null result.
			mbomClassItf = dico_itf.getClass(matrixContext, typeName);
			
			// The test follows inheritance, so any subtype of DELFmiFunctionReference is accepted.
			if(!mbomClassItf.isKindOf(matrixContext, "DELFmiFunctionReference"))
			{	
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "primary type is not a DELFmiFunctionreference");
			}
			
			// Each flag holds 0 or 1. The chain below is an else-if, so at most one of
			// isContinuous, isCreate, isAdd, isTransform and isDecompose becomes 1, and the first
			// kind that matches, in the order written, wins. isUnfasten can be set only under
			// Create, and isDisassemble only under Divide.
			int isAdd = 0;
			int isCreate = 0;
			int isTransform = 0;
			int isContinuous = 0;	
			int isUnfasten = 0;
			int isDisassemble = 0;
			int isDecompose = 0;
			
			if (mbomClassItf.isKindOf(matrixContext, "DELFmiFunctionPPRContinuousReference"))
			{
				isContinuous = 1;
			}			
			else if (mbomClassItf.isKindOf(matrixContext, "DELFmiFunctionPPRCreateReference"))
			{
				isCreate = 1;
				
				if(mbomClassItf.isKindOf(matrixContext, "Unfasten"))
					isUnfasten = 1;
			}
			else if (mbomClassItf.isKindOf(matrixContext, "DELFmiFunctionPPRAddReference"))
			{
				isAdd = 1;
			}
			else if (mbomClassItf.isKindOf(matrixContext, "Transform"))
			{
				isTransform = 1;
			}
			else if (mbomClassItf.isKindOf(matrixContext, "DELFmiFunctionPPRDivideReference"))
			{
				isDecompose = 1;
							
				if(mbomClassItf.isKindOf(matrixContext, "Disassemble"))
					isDisassemble = 1;
			}
				
			
			// Rejected before the scan, because without a proxy there are no supported types in
			// which to look for a magnitude.
			if (isContinuous == 1 && null == proxyMaterial)
			{
				//the supported case is you create the reference associated to a proxy,
				//because you need a proxy to be able to have the magnitude applied, for the ref and the continuous mbom
				_log.debug("Proxy in input null: not supported case, we need a proxy to be able to have the magnitude to apply to the continuous MBOM");
				_log.debug("use Continuous MBOM factory, or create a proxy with the correct magnitude extension");
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Proxy in input null: not supported case, we need a proxy to be able to have the magnitude to apply to the continuous MBOM");
			}

			// With no proxy these stay null and 0, so neither scan loop runs and both
			// required-reference flags stay 0. Later, when the kind calls for extensions, that
			// makes the extension step add both of them to the newly created proxy.
			IKweType[] proxyTypes = null;
			int proxyTypesNb = 0;
			
			if (null != proxyMaterial)
			{
				proxyTypes = proxyMaterial.listSupportedTypes();
				proxyTypesNb = proxyTypes.length;
			}

			// The index and the three flags are shared by whichever scan loop runs; the flags are
			// read again when deciding which extensions to add.
			int i = 0;
			int flagMagnitude = 0;
			int flagRefreq = 0;
			int flagLotref = 0;

			// Both types are looked up on every call, continuous or not, because both scan loops
			// test against them.
			IKweType refUnit = kweDictionaryItf.findType(matrixContext, "DELAsmUnitRefRequired");
			IKweType refLot = kweDictionaryItf.findType(matrixContext, "DELAsmLotRefRequired");

			if (isContinuous == 1) //here we only check that the proxy is correctly typed with a magnitude
			{
				IKweType mag1 = kweDictionaryItf.findType(matrixContext, "DELFmiContQuantity_Length");
				IKweType mag2 = kweDictionaryItf.findType(matrixContext, "DELFmiContQuantity_Area");
				IKweType mag3 = kweDictionaryItf.findType(matrixContext, "DELFmiContQuantity_Volume");
				IKweType mag4 = kweDictionaryItf.findType(matrixContext, "DELFmiContQuantity_Mass");
				
				// The loop goes on while any of the three flags is still 0, so each type is found
				// wherever it stands among the supported types.
				while ((i < proxyTypesNb) && ((flagMagnitude == 0) || (flagRefreq == 0) || (flagLotref == 0)))
				{
					// A supported type counts as a magnitude if it is a kind of any of the four
					// quantity types; one such type among the proxy's supported types is enough.
					if ((proxyTypes[i].isaKindOf(mag1)) || (proxyTypes[i].isaKindOf(mag2)) || (proxyTypes[i].isaKindOf(mag3)) || (proxyTypes[i].isaKindOf(mag4)))
					{
						flagMagnitude = 1;
					}

					if (proxyTypes[i].isaKindOf(refUnit))
					{
						flagRefreq = 1;
					}

					if (proxyTypes[i].isaKindOf(refLot))
					{
						flagLotref = 1;
					}

					i++;
				}

				// Only the magnitude is mandatory here. A missing unit or lot extension is not an
				// error; it is added later instead.
				if (flagMagnitude == 0)
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "not supported case, we are trying to create a continuous MBOM without magnitude");
				}
			}
			else
			/* It is necessary to still check the required reference */
			{
				// As in the continuous scan, the loop goes on while either required extension is
				// still unfound.
				while ((i < proxyTypesNb) && ((flagRefreq == 0) || (flagLotref == 0)))
				{
					if (proxyTypes[i].isaKindOf(refUnit))
					{
						flagRefreq = 1;
					}

					if (proxyTypes[i].isaKindOf(refLot))
					{
						flagLotref = 1;
					}

					i++;
				}
			}

			// Factory used for the proxy, its extensions and every port below. All of these calls
			// receive the same attribute map and the LWCTemplateFactory built just after.
			IPLMKweFactoryWithBLs pLMKweFactoryWithBLs = KweInterfacesServices.getPLMKweFactoryWithBLs();
			
			// Raw map from attribute name to value, filled once with OperationId New and
			// OperationDetail Create and then passed unchanged to each factory call.
			Map mapOfAttributes = new HashMap();
			IKweValueFactory kweValueFactory = KweInterfacesServices.getKweValueFactory();
			
			mapOfAttributes.put("OperationId", kweValueFactory.createString(matrixContext, "New"));
			
			mapOfAttributes.put("OperationDetail", kweValueFactory.createString(matrixContext, "Create"));
			
			//init the LWC factory
			LWCTemplateFactory factory = new LWCTemplateFactory();
			
			if(null == proxyMaterial)
			{
				//no proxy in input: create it with the requested type
				proxyMaterial = pLMKweFactoryWithBLs.createReference(matrixContext, factory, mapOfAttributes, typeName, null, null, null);
				
				if(null == proxyMaterial)
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "proxy of reference creation failed");
				}
			}
			else
			{
				//check the discipline
				String discipline = proxyMaterial.getValue(matrixContext, "V_discipline").stringValue();
				
				if(proxy_type.isaKindOf("Unfasten"))
				{
					if(!discipline.equals("Unfasten"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Disassemble"))
				{
					if(!discipline.equals("Disassemble"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Provide"))
				{
					if(!discipline.equals("Provide"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Drill"))
				{
					if(!discipline.equals("RemoveMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("PreDrill"))
				{
					if(!discipline.equals("RemoveMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("NoDrill"))
				{
					if(!discipline.equals("RemoveMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Cutting"))
				{
					if(!discipline.equals("RemoveMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Grinding"))
				{
					if(!discipline.equals("RemoveMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Beveling"))
				{
					if(!discipline.equals("RemoveMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Machine"))
				{
					if(!discipline.equals("DELAsmMachine"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("ElementaryEndItem"))
				{
					if(!discipline.equals("DELAsmElementaryEndItem"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("CreateAssembly"))
				{
					if(!discipline.equals("CreateAssembly"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Fasten"))
				{
					if(!discipline.equals("Fasten"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}		
				if(proxy_type.isaKindOf("Transform"))
				{
					if(!discipline.equals("Transform"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("SplitProcess"))
				{
					if(!discipline.equals("SplitProcess"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Marking"))
				{
					if(!discipline.equals("Marking"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Annotation"))
				{
					if(!discipline.equals("Marking"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("CreateMaterial"))
				{
					if(!discipline.equals("CreateMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("CreateKit"))
				{
					if(!discipline.equals("CreateKit"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("ProcessContinuousProvide"))
				{
					if(!discipline.equals("ProcessContinuousProvide"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("ProcessContinuousCreateMaterial"))
				{
					if(!discipline.equals("ProcessContinuousCreateMaterial"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
				if(proxy_type.isaKindOf("Installation"))
				{
					if(!discipline.equals("Installation"))
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: discipline is not correct on proxy");
					}
				}
			}
				
			//add the required reference extensions
			if ((isCreate == 1) && (isUnfasten == 0) || (isContinuous == 1))
			{
				/* Add the required reference */
				if (flagRefreq == 0)
				{
					// This block is reached when the kind is Create but not Unfasten, or is
					// Continuous, because && binds tighter than || in the enclosing test. For
					// example, a Create proxy whose supported types include DELAsmUnitRefRequired
					// but not DELAsmLotRefRequired leaves flagRefreq at 1 and flagLotref at 0, so
					// only the lot extension is added. A null result from the factory aborts
					// creation.
					IKweInstance rootInstance = null;
					
					rootInstance = pLMKweFactoryWithBLs.createExtension(matrixContext, factory, mapOfAttributes, proxyMaterial, "DELAsmUnitRefRequired");
						
					if(null == rootInstance )
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create DELAsmUnitRefRequired extension");
					}						
				}
				
				if (flagLotref == 0)
				{
					IKweInstance rootInstance = null;
					
					rootInstance = pLMKweFactoryWithBLs.createExtension(matrixContext, factory, mapOfAttributes, proxyMaterial, "DELAsmLotRefRequired");
						
					if(null == rootInstance )
					{
						throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create DELAsmLotRefRequired extension");
					}
				}
			}
				
			//create the reference
			IKweInstance referenceCreation = null;
			// Base creation runs only after the proxy checks and extensions succeed. It receives
			// the original context and instantiation context, with typeName possibly replaced by
			// the proxy's type.
			referenceCreation = super.createNewObject(context, parent, rorName, typeName, kwe_context);
			
			//create the output port
			IKweInstance portCreation = pLMKweFactoryWithBLs.createPort(matrixContext, factory, mapOfAttributes, "DELFmiProcessPrerequisitePort", null, null,null,referenceCreation);
			// Every kind gets this output port on the new reference. A null port here, or a null
			// or empty uid from doCreate below, counts as failure.
			if(null == portCreation)
			{
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create output proxy port");
			}
			
			// The port is cast to LWCTemplate so the attribute can be set before doCreate persists
			// it. V_IOType is set to "2" on this port and on both Disassemble output ports, but
			// not on the input port.
			LWCTemplate modelTemplatePort = (LWCTemplate)portCreation;			
			modelTemplatePort.setAttributeValue(matrixContext, "DELFmiProcessPrerequisitePort.V_IOType", "2");
			
			String uid = modelTemplatePort.doCreate();
			
			if(null == uid || uid.isEmpty() )
			{
				throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create output port");
			}

			// Only Divide kinds that are also Disassemble get the two extra output ports,
			// ComputedDROutput and WhatDROutput. Each is built like the main output port, reusing
			// the modelTemplatePort variable.
			if(isDisassemble == 1)// DELFmiFunctionPPRDivideReference
			{
				//create computed output
				IKweInstance computedPortCreation = pLMKweFactoryWithBLs.createPort(matrixContext, factory, mapOfAttributes, "ComputedDROutput",null, null,null,referenceCreation);
				if(null == computedPortCreation)
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create computed output proxy port");
				}
				
				modelTemplatePort = (LWCTemplate)computedPortCreation;			
				modelTemplatePort.setAttributeValue(matrixContext, "DELFmiProcessPrerequisitePort.V_IOType", "2");
				
				String uidComputedOutput = modelTemplatePort.doCreate();
				
				if(null == uidComputedOutput || uidComputedOutput.isEmpty() )
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create computed output port");
				}
				
				//create what output
				IKweInstance whatPortCreation = pLMKweFactoryWithBLs.createPort(matrixContext, factory, mapOfAttributes, "WhatDROutput",null, null,null,referenceCreation);
				if(null == whatPortCreation)
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create what output proxy port");
				}
				
				modelTemplatePort = (LWCTemplate)whatPortCreation;			
				modelTemplatePort.setAttributeValue(matrixContext, "DELFmiProcessPrerequisitePort.V_IOType", "2");
				
				String uidWhatOutput = modelTemplatePort.doCreate();
				
				if(null == uidWhatOutput || uidWhatOutput.isEmpty() )
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create what output port");
				}
			}
			
			//create the input port
			if (isAdd == 1 || isTransform == 1 || isDecompose == 1)
			{	
				// The input port is added for Add, Transform and Divide kinds. A Disassemble
				// reference therefore ends up with four ports, while Create and Continuous
				// references keep only the output port. Unlike the outputs, no V_IOType is set
				// before doCreate.
				IKweInstance portInputCreation = pLMKweFactoryWithBLs.createPort(matrixContext, factory, mapOfAttributes, "DELFmiProcessPrerequisitePort",null, null, null,referenceCreation);
				
				if(null == portInputCreation)
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create input proxy port");
				}
				
				LWCTemplate modelTemplatePortInput = (LWCTemplate)portInputCreation;
				
				String uidInput = modelTemplatePortInput.doCreate();
			
				if(null == uidInput || uidInput.isEmpty() )
				{
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "Corrupted data: we didn't succeed to create input port");
				}
			}
			
			// Returns the reference created by the base class, not the proxy; the proxy, its
			// extensions and the ports are side effects of the call.
			return referenceCreation;
		}
		 
		catch(Exception e)
		{
			// Every exception from the try block ends here, including the deliberate
			// CommonWebException checks. The stack trace is printed, a generic debug line is
			// logged, and the caller sees only null, so the specific message stays in the printed
			// trace.
			e.printStackTrace();
			_log.debug("creation of MBOM reference failed");
			
			return null;
		} 
	}

}
