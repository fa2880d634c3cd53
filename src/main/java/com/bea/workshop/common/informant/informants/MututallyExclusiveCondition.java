/*
 * Returns false when any existing annotation on the node resolves to a type whose qualified name
 * is in a set filled by setParam, and true otherwise. setParam must run first; until then the set
 * is empty and evaluate returns true for any input.
 */
package com.bea.workshop.common.informant.informants;

import com.bea.workshop.common.informant.metadata.ICondition;
import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;

public class MututallyExclusiveCondition implements ICondition 
{
    /**
     * Holds fully qualified names; each setParam call adds to the set and never clears what
     * earlier calls added.
     */
    private Set<String> fAnnotationTypeNames = new HashSet<String>();
    public boolean evaluate(List<InformantAnnotationMetadata> proposedAnnotations, List<Annotation> existingAnnotations, ICompilationUnit icu, ASTNode astNode) 
    {
        for(Annotation annotation : existingAnnotations)
        {
            // An annotation whose binding or type cannot be resolved is skipped and cannot cause
            // false; proposedAnnotations, icu and astNode are never read.
            IAnnotationBinding resolvedAnnotation = annotation.resolveAnnotationBinding();
            if(resolvedAnnotation != null)
            {
                ITypeBinding type = resolvedAnnotation.getAnnotationType();                
                if(type != null)
                {
                    String annotationType = type.getQualifiedName();
                    if(fAnnotationTypeNames.contains(annotationType))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void setParam(String param) 
    {
        if(param == null || param.trim().equals(""))
            throw new IllegalArgumentException("This condition requires a parameter");
        // Splits on commas with any surrounding whitespace, so "a.B , c.D" stores a.B and c.D;
        // whitespace at the very start or end of the whole string is kept, so " a.B" stores "
        // a.B", which no qualified name equals.
        String[] annotations = param.split("\\s*,\\s*");
        for(String annotation : annotations)
        {
            fAnnotationTypeNames.add(annotation);
        }
    }

}
