/*
 * Offers annotations for a node as a contributed informant. It maps the node's kind to a location
 * key, picks the registry list for the unit's JWS content type, collects the potential annotations
 * for that location and runs them through doPreRequisites. Symbolic values are read from the
 * node's own annotation attribute, falling back to the given default.
 */
package com.bea.workshop.example;

import com.bea.workshop.common.informant.informants.BaseInformant;
import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.common.informant.metadata.InformantsConstants;
import com.bea.workshop.common.informant.metadata.PotentialAnnotationRegistry;
import com.bea.workshop.common.informant.util.ASTUtil;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * An informant as a calling plug-in writes one, contributed by the example contributor: it offers
 * the annotations registered for the node's location in the unit's kind of JWS source.
 */
public class ExampleInformant extends BaseInformant {

	public List<InformantAnnotationMetadata> getAnnotations(ASTNode node, String selection, IContentType contentType,
			List<Annotation> existingAnnotations, ICompilationUnit icu) {
		// Type, method and field declarations map to their location keys; any other node, an
		// Annotation included, falls to ANNOTATION.
		String location = node instanceof TypeDeclaration ? InformantsConstants.CLASS_DECLARATION
				: node instanceof MethodDeclaration ? InformantsConstants.METHOD_DECLARATION
				: node instanceof FieldDeclaration ? InformantsConstants.FIELD_DECLARATION : InformantsConstants.ANNOTATION;
		PotentialAnnotationRegistry registry = PotentialAnnotationRegistry.get();
		// Interface and implementation units get their own lists; any other content type number
		// uses the general JWS list.
		Map<String, String[]> annotations = switch (ASTUtil.getJWSContentType(node)) {
			case InformantsConstants.CONTENT_TYPE_JWS_INTERFACE -> registry.getJwsInterfaceAnnotationList();
			case InformantsConstants.CONTENT_TYPE_JWS_IMPLEMENTATION -> registry.getJwsImplAnnotationList();
			default -> registry.getJwsAnnotationList();
		};
		// The node's existing annotations and unit go to both steps, so prerequisites are judged
		// against them.
		return doPreRequisites(getPotentialAnnotations(node, location, existingAnnotations, icu, annotations),
				existingAnnotations, icu, node);
	}

	public String getSymbolicValue(String annotationName, String defaultValue, String attributeName, ICompilationUnit icu,
			ASTNode astNode) {
		// Only a body declaration has annotations to read; for other nodes, or for an attribute
		// absent from source, the given default is returned.
		String value = astNode instanceof BodyDeclaration
				? ASTUtil.getAttributeValue(ASTUtil.getAnnotation((BodyDeclaration) astNode, annotationName), attributeName)
				: null;
		return value != null ? value : defaultValue;
	}
}
