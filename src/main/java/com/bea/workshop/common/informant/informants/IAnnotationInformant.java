package com.bea.workshop.common.informant.informants;

import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;

import java.util.List;

import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;

/**
 * Provides metadata based on the specific annotation types associated to
 * this informant. It queries the ASTNode and provides information on the
 * state of its annotations and the availability of other annotations.
 */
public interface IAnnotationInformant
{		
    /**
     * Gathers meta data 
     * @param node the astNode built from the source
     * @param selection the user's selection, mainly used for in-editor selection
     * @param contentType the content type of the file
     * @param existingAnnotations the list of annotations that are currently on the element
     * @param icu the compilation unit containing the node
     * @return the annotation metadata
     */
    public List<InformantAnnotationMetadata> getAnnotations(ASTNode node, String selection, IContentType contentType, List<Annotation> existingAnnotations, ICompilationUnit icu); 
    
    
    /**
     * Gathers meta data which must be applied to the Compunit from which the node came and possibly
     * the editor from which the action was invoked.
     * 
     * Target compilation units may change based on the value of an annotations attribute.  They may
     * also differ based on what actions this informant has been invoked for 
     * 
     * @param icu - The compilation unit containing the ast node.
     * @param ast the AST Node upon which the action is being applied
     * @param annoName the name of the annotation being applied to the ast node
     * @param existingAnnotations the list of annotations that are currently on the element
     * @param contentType the content type of the file
     * @return a list of AnnotationMetaData used to determine the target of the changes.
     */
	List<InformantAnnotationMetadata> getMultiFileMergeTarget(ICompilationUnit icu, ASTNode ast, String annoName, List<Annotation> existingAnnotations, IContentType contentType);
}
