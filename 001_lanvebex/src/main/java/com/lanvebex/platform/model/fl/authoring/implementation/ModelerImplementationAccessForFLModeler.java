/*
 * Picks the service implementations used for FL models. isSupporting reduces a bus to its type and
 * asks FLBaseServices whether that type is an FL type. getModelerImplementationFromType chooses an
 * object by comparing the requested interface's fully qualified name as a string. Each
 * implementation is created on its first request and kept in a static field, so one instance
 * serves every instance of this class. For reorder requests, the type is looked up in the KWE
 * dictionary: kinds of PLMConnection get a reflectively loaded PLM reorder implementation, and all
 * other types get FLInternalReorderServices.
 */
package com.lanvebex.platform.model.fl.authoring.implementation;

import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.fl.FLBaseServices;
import com.lanvebex.platform.model.implement.ModelerImplementationAccessAdapter;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementation of {@link IModelerImplementationAccess} for FL models
 */
public class ModelerImplementationAccessForFLModeler extends ModelerImplementationAccessAdapter implements IModelerImplementationAccess {

    private FLBaseServices  flBaseServices=new FLBaseServices();
    /**
     * These static caches stay null until their getter first runs, and are then shared by every
     * instance of this class.
     */
    private static Object internalConnectionAuthoringServicesImpl ;
    private static Object treeOrderServices ;
    private static Object plmConnectionInternalReorderServicesImpl;

    /**
     * Returns the cached FLConnectionAuthoringServices, creating it on the first call.
     */
    private Object getInternalConnectionAuthoringServicesImpl() throws CommonWebException {
        if (ModelerImplementationAccessForFLModeler.internalConnectionAuthoringServicesImpl == null) {
            internalConnectionAuthoringServicesImpl = new FLConnectionAuthoringServices();
        }
        return ModelerImplementationAccessForFLModeler.internalConnectionAuthoringServicesImpl;
    }

    /**
     * Returns the cached FLInternalReorderServices, used for types that are not kinds of
     * PLMConnection.
     */
    private Object getTreeOrderServices() throws CommonWebException {
        if (ModelerImplementationAccessForFLModeler.treeOrderServices == null) {
            treeOrderServices = new FLInternalReorderServices();
        }
        return ModelerImplementationAccessForFLModeler.treeOrderServices;
    }

    private Object getPLMConnectionInternalReorderServicesImpl() throws CommonWebException {
        if (ModelerImplementationAccessForFLModeler.plmConnectionInternalReorderServicesImpl == null) {
            try {
                // The class is resolved by name at runtime. If it is not found or cannot be
                // instantiated, the error is wrapped in a CommonWebException and the field stays
                // null, so a later call tries again.
                Class c = Class.forName("com.lanvebex.platform.model.implement.PLMConnectionInternalReorderServices");
                plmConnectionInternalReorderServicesImpl = c.newInstance();

            } catch (ClassNotFoundException e1) {
                throw new CommonWebException("Not able to get implementation of IInternalReorderServices",e1);
            }
             catch (InstantiationException e) {
                throw new CommonWebException("Not able to get implementation of IInternalReorderServices",e);
            } catch (IllegalAccessException e) {
                throw new CommonWebException("Not able to get implementation of IInternalReorderServices",e);
            }
         
        }
        return ModelerImplementationAccessForFLModeler.plmConnectionInternalReorderServicesImpl;
    }

    public boolean isSupporting(Context context, INavBus bus) throws CommonWebException
    {
        String type=null;
        if(bus!=null)
            type=((IOxIdentifiable)bus).getOxid().getType();
        return isSupportingFromType(context,type);

    }

    public Object getModelerImplementationFromType(Context context, String type, Class _interface) throws CommonWebException
    {
        // A null type returns before _interface is read. For any other type, _interface must be
        // non-null.
        if(type==null)
            return null;
        // The collaboration modeler abstraction is explicitly not provided for FL types and gets
        // null.
        if(_interface.getName().equals("com.matrixone.vplmintegrationitf.itf.IInternalCollaborationModelerServicesAbstraction"))
        {
            return null;

        }
        if(_interface.getName().equals("com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices"))
        {
            return getInternalConnectionAuthoringServicesImpl();

        }

        if(_interface.getName().equals("com.lanvebex.platform.model.itf.IInternalReorderServices"))
        {
            boolean isProcessConnection=false;
            // isProcessConnection stays false when there is no dictionary or the type is unknown
            // to it, so such types fall back to the tree order services.
            IKweDictionary dic = KweInterfacesServices.getKweDictionary();
            if(null!=dic){
                IKweType plmConnectionType=dic.findType(context, type);
                // For example, a type whose dictionary entry is a kind of PLMConnection routes to
                // the PLM reorder implementation.
                if(null!=plmConnectionType &&  plmConnectionType.isaKindOf("PLMConnection"))
                {
                    isProcessConnection=true;
                }
            }
            if(isProcessConnection){
                return getPLMConnectionInternalReorderServicesImpl();
            }
            else 
                return getTreeOrderServices()  ;
        }
        
        

        // Any interface name not matched above yields null.
        return null;
    }

    public boolean isSupportingFromType(Context context, String type) throws CommonWebException
    {
        if(type==null)
            return false;
        try {
            // A MatrixException from the type check is rethrown wrapped in a CommonWebException.
            return flBaseServices.isFLType(context,type);
        } catch (MatrixException e) {
            throw new CommonWebException(e);
        }

    }
}
