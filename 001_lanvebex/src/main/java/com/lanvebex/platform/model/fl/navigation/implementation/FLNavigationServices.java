/*
 * Builds FL expand profiles, turning the business type and relationship lists into comma-separated
 * patterns and passing every other argument through unchanged.
 */
package com.lanvebex.platform.model.fl.navigation.implementation;

import com.lanvebex.platform.model.fl.itf.IFLNavigationServices;
import com.lanvebex.platform.model.itf.IExpandProfile;

import java.util.List;

/**
 * Implementation of the {@link IFLNavigationServices} 
 */
public class FLNavigationServices  implements IFLNavigationServices{
	
	/**
	 * Joins the list with commas. For example, ["A","B"] becomes ",A,B" and then "A,B". A null
	 * list or an empty list both give "".
	 */
	private String buildPattern(List<String> types){
		StringBuilder sb=new StringBuilder();
		if(types!=null){
			if(types.isEmpty())
				return "";
			for(String t:types)
				sb.append(",").append(t);
			// Removes the leading comma. This is reached only for a non-empty list, so the builder
			// has at least one character.
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}

	public IExpandProfile createFLExpandProfile(boolean from, boolean to,
			short depthLevel, List<String> businessTypes,
			List<String> relationships, String businessObjectsWhereClause,
			String relationshipsWhereClause, String filterExpression) {
		return new FLExpandProfile(from,to,depthLevel,buildPattern(businessTypes),buildPattern(relationships),businessObjectsWhereClause,relationshipsWhereClause,filterExpression);
	}	
}
