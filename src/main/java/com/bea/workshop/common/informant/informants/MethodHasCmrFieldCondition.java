/*
 * Reports whether a type declaration has at least one method carrying the CmrField annotation,
 * looked up by its fully qualified name through ASTUtil.getAnnotation.
 */
package com.bea.workshop.common.informant.informants;

import com.bea.workshop.common.informant.metadata.ICondition;
import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.common.informant.util.ASTUtil;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

public class MethodHasCmrFieldCondition implements ICondition 
{
	/**
	 * Takes no parameter; any value passed here is ignored.
	 */
	public void setParam(String param) 
	{}

	public boolean evaluate(List<InformantAnnotationMetadata> proposedAnnotations, List<Annotation> existingAnnotations, 
							ICompilationUnit icu, ASTNode astNode) 
	{
		// Any node other than a TypeDeclaration, such as a method or field, yields false;
		// getMethods lists only the methods declared directly in this type's body, so inherited
		// methods are not checked.
		if(astNode instanceof TypeDeclaration)
		{
			TypeDeclaration typeDec = (TypeDeclaration) astNode;
			for (MethodDeclaration method : typeDec.getMethods()) 
			{
				if(ASTUtil.getAnnotation(method, "weblogic.ejbgen.CmrField") != null)
					return true;
			}			
		}
		return false;
	}	
}
