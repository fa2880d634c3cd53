package com.bea.workshop.common.informant.informants;

import com.bea.workshop.common.informant.metadata.ICondition;
import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.common.informant.metadata.InformantsConstants;
import com.bea.workshop.common.informant.util.ASTUtil;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Evaluates to true for a method of a member interface whose enclosing type
 * is conversational, either through @Conversational or through a method
 * annotated with @Conversation whose phase is not NONE.
 */
public class ConversationForCallbackServiceCondition implements ICondition 
{

	/**
	 * The parameter is ignored; this condition takes no configuration.
	 */
	public void setParam(String param) 
	{}

	/**
	 * Returns false unless the node is a method of a member interface and its enclosing class is
	 * conversational. Unresolved bindings also give false.
	 */
	public boolean evaluate(List<InformantAnnotationMetadata> proposedAnnotations, List<Annotation> existingAnnotations, 
							ICompilationUnit icu,ASTNode astNode) 
	{
		// A method of an enum or an anonymous class has no TypeDeclaration parent and yields false.
		if(astNode instanceof MethodDeclaration && astNode.getParent() instanceof TypeDeclaration)
		{			
			MethodDeclaration methodDec = (MethodDeclaration) astNode;
			TypeDeclaration typeDec = (TypeDeclaration)methodDec.getParent();
			// Top-level interfaces and member classes are skipped.
			if(typeDec.isMemberTypeDeclaration() && typeDec.isInterface())
			{		
				ASTNode parent = typeDec.getParent();
				// A member type can sit inside an anonymous class rather than a TypeDeclaration;
				// that case yields false.
				if(parent instanceof TypeDeclaration)
				{
					TypeDeclaration parentDec = (TypeDeclaration)parent;					
				
					// if the enclosing type is annotated with Conversational, return true
					if (ASTUtil.getAnnotation(parentDec, "weblogic.jws.Conversational") != null)
					{
						return true;
					}
					
					// check the enclosing type's methods for @Conversation(phase != NONE)
					for (MethodDeclaration method : parentDec.getMethods()) 
					{					
						Annotation methodAnnotation = ASTUtil.getAnnotation(method, InformantsConstants.WLCONVERSATION);
						if (methodAnnotation != null)
						{
							// look for the "value" element
							for (IMemberValuePairBinding pair : ASTUtil.getResolvedMemberValuePairs(methodAnnotation))
							{
								if ("value".equals(pair.getName()))
								{
									Object value = pair.getValue();
									// Only an enum constant binding counts. Unresolved or non-enum
									// values are skipped.
									if (value instanceof IVariableBinding)
									{
										String type = ((IVariableBinding)value).getType().getQualifiedName();
										if (type.equals("weblogic.jws.Conversation.Phase"))
										{
											String name = ((IVariableBinding)value).getName();
											// The first Phase constant other than NONE decides the
											// result; the remaining methods are not examined.
											if (!name.equals("NONE"))
											{
												// got @Conversation with phase other than NONE
												return true;
											}
										}
									}
								}
							}
						}
					}					
				}		
			}
		}
		return false;
	}

	
}
