/*
 * Maps three JDT node kinds (field, type and method declarations) to the names of the matching
 * ElementType constants, and tests a node kind against a list of such names.
 */
package com.bea.workshop.common.informant.informants;

import java.lang.annotation.ElementType;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.dom.ASTNode;

public class TargetTypes 
{
	private static final Map<Integer,String> ALL_TYPES;
	private static void registerType(int intValue, ElementType type)
	{
		ALL_TYPES.put(intValue, type.toString());
	}
	static
	{
		ALL_TYPES = new HashMap<Integer,String>();
		registerType(ASTNode.FIELD_DECLARATION,ElementType.FIELD);
		registerType(ASTNode.TYPE_DECLARATION,ElementType.TYPE);
		registerType(ASTNode.METHOD_DECLARATION,ElementType.METHOD);		
	}
	
	public static boolean isMatch(String[] requiredTypes, int actualType)
	{
		for(String requiredType : requiredTypes)
		{
			// Any other node kind maps to null and matches nothing; for example {"METHOD"} with
			// ASTNode.METHOD_DECLARATION returns true.
			if(requiredType.equals(ALL_TYPES.get(actualType)))
			{
				return true;
			}						
		}
		return false;
	}
}
