/*
 * Subclass of MdDelegateInstanciation that adds no members, so it behaves exactly as its parent.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

public class CATKBEDelegateInstanciationFL extends MdDelegateInstanciation {
	
}//end of class CATKBEDelegateInstanciationFL
