package com.lanvebex.catia.DraftingAuthoring.services;

/**
 * Holds only string constants: the root type, nature and usage attribute values and modeler names
 * for drawings.
 */
public class DraftingAuthoringConst
{
    /** 3D XML Drawing root type */
    public static final String DRAFTING_TYPE = "Drawing";
    /** Drawing nature attribute name */
    public static final String DRAFTING_PLM_NATURE_ATTRIBUTE = "V_nature";
    /** Drawing nature attribute value */
    public static final String DRAFTING_PLM_NATURE_VALUE = "Definition";
    /** Drawing usage attribute name */
    public static final String DRAFTING_PLM_USAGE_ATTRIBUTE = "V_usage";
    /** Drawing usage attribute value */
    public static final String DRAFTING_PLM_USAGE_VALUE = "DraftingRepresentation";
    
    /** 3DXMLDrawing Modeler Package Name */
    public static final String DRAFTING_MODELER_PACKAGE_NAME = "Drafting";
    /** 3DXMLDrawing Modeler Name */
    public static final String DRAFTING_MODELER_NAME = "Drafting Modeler" ;
}
