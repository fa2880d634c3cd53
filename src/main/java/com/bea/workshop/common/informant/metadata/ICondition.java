package com.bea.workshop.common.informant.metadata;

import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;

/**
 * ICondition is used to determine if a prerequisite has been met.  
 * 
 * Implementations of this interface **should** return true in cases where there is
 * insufficient information to determine if the prerequisite is met.
 *
 */
public interface ICondition 
{	
    /**
     * Determines whether a prerequisite has been met based on:
     *      * The selected node 
     *      * Annotations that haven't been applied to the node yet
     *      * Annotations that are already on the node
     *      * The compilation unit containing the node.
     * @param proposedAnnotations
     * @param existingAnnotations
     * @param icu - The compilation unit containing the astNode
     * @param astNode - the astNode to which the action is being applied.
     * @return true if the prerequisite is met
     */
	public boolean evaluate(List<InformantAnnotationMetadata> proposedAnnotations, List<Annotation> existingAnnotations, ICompilationUnit icu, ASTNode astNode);
    
    /**
     * Sets a parameter into this object.
     * It is up to the implementor to recognize and deal
     * with a parameter accordingly.
     * @param param
     */
	public void setParam(String param);
}
