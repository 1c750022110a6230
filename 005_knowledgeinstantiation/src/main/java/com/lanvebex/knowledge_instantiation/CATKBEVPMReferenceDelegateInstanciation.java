/*
 * Declares a creation delegate that adds nothing of its own, so every call goes to the inherited
 * MdDelegateInstanciation code.
 */
package com.lanvebex.knowledge_instantiation;

import com.lanvebex.platform.model.implement.MdDelegateInstanciation;

public class CATKBEVPMReferenceDelegateInstanciation extends MdDelegateInstanciation {
	
}//end of class CATKBEVPMReferenceDelegateInstanciation
