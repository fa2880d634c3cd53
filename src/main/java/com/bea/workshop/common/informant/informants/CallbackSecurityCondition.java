/*
 * An ICondition that holds only for a method declaration carrying Beehive's @EventHandler written
 * with string literals for field and eventName and a class literal for eventSet. In addition, the
 * field it names, declared in the directly enclosing class, must have a type whose supertype
 * hierarchy contains com.bea.control.ExternalCallbackTarget. The values of eventName and eventSet
 * are only required to be present; they are not compared. Every other case, including a
 * JavaModelException, which is logged, yields false.
 */
package com.bea.workshop.common.informant.informants;

import com.bea.workshop.common.informant.InformantPlugin;
import com.bea.workshop.common.informant.metadata.ICondition;
import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.common.informant.util.ASTUtil;
import com.bea.workshop.common.util.jdt.ClassUtil;
import com.bea.workshop.common.util.logging.LoggingService;

import java.util.List;
import java.util.ListIterator;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.ITypeHierarchy;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.NormalAnnotation;
import org.eclipse.jdt.core.dom.StringLiteral;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.TypeLiteral;
import org.eclipse.jdt.core.dom.VariableDeclaration;

public class CallbackSecurityCondition implements ICondition {

	public void setParam(String param) {

	}

	public boolean evaluate(List<InformantAnnotationMetadata> potential, List<Annotation> existing, ICompilationUnit icu, ASTNode astNode) {

		if (astNode instanceof MethodDeclaration) {
			// first find EventHandler annotation
			for (Annotation annotation: existing) {
				// The cheap suffix test on the source name runs first. The resolved qualified name
				// then confirms the Beehive type, so any other annotation type that happens to be
				// named EventHandler fails.
				if (annotation.getTypeName().toString().endsWith("EventHandler")) { //$NON-NLS-1$
					IAnnotationBinding resolvedAnnotation = annotation.resolveAnnotationBinding();
					if (resolvedAnnotation != null) {
						ITypeBinding annoType = resolvedAnnotation.getAnnotationType();

						if (annoType.getQualifiedName().equals("org.apache.beehive.controls.api.events.EventHandler")) { //$NON-NLS-1$
							// Only the name=value form can carry all three attributes; marker and
							// single-value forms are passed over.
							if (annotation instanceof NormalAnnotation) {
								NormalAnnotation normalAnnotation = (NormalAnnotation)annotation;
								List<MemberValuePair> attributes = normalAnnotation.values();

								String fieldName = null, eventName = null;
								Type eventSet = null;

								for (MemberValuePair attribute: attributes) {
									if (attribute.getName().toString().equals("field")) { //$NON-NLS-1$
										Expression fieldNameExp = attribute.getValue();
										// Only a plain string literal counts; a constant reference
										// or a concatenation leaves the value null, and the
										// condition cannot hold.
										if (fieldNameExp instanceof StringLiteral) {
											fieldName = ((StringLiteral)fieldNameExp).getLiteralValue();
										}
									}

									if (attribute.getName().toString().equals("eventName")) { //$NON-NLS-1$
										Expression eventNameExp = attribute.getValue();
										if (eventNameExp instanceof StringLiteral) {
											eventName = ((StringLiteral)eventNameExp).getLiteralValue();
										}
									}

									if (attribute.getName().toString().equals("eventSet")) { //$NON-NLS-1$
										Expression eventSetExp = attribute.getValue();
										if (eventSetExp instanceof TypeLiteral) {
											eventSet = ((TypeLiteral)eventSetExp).getType();
										}
									}
								}

								if (fieldName != null && eventName != null && eventSet != null) {
									// find the field named by the handler and check whether its type is an external callback target
									try {
										ASTNode parent = astNode.getParent();
										// A method of an enum or an anonymous class has no
										// TypeDeclaration parent and yields false.
										if (!(parent instanceof TypeDeclaration)) {
											return false;
										}
										TypeDeclaration td = (TypeDeclaration)parent;

										// Only fields declared directly in the enclosing type are
										// searched, not inherited ones or those of outer types.
										FieldDeclaration [] fields = td.getFields();
										for(FieldDeclaration field: fields) {
											List vars = field.fragments();
											ListIterator i = vars.listIterator();
											while (i.hasNext()) {
												Object o = i.next();
												if (o instanceof VariableDeclaration) {
													VariableDeclaration vd = (VariableDeclaration)o;

													if(vd.getName().getIdentifier().equals(fieldName)) {
														ITypeBinding tb = ASTUtil.getResolvedTypeBindingOnField(field);
														// An unresolved or primitive field type yields false.
														if (tb == null || !(tb.getJavaElement() instanceof IType)) {
															return false;
														}
														IType theType = (IType)tb.getJavaElement();

														// A field that does not qualify lets the search go
														// on, and the method returns false only when the
														// loops end.
														if (implementsInterface(theType, "com.bea.control.ExternalCallbackTarget")) { //$NON-NLS-1$
															return true;
														}
													}
												}
											}
										}
									} catch (JavaModelException e) {
										LoggingService.logException(InformantPlugin.getDefault(), e);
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

	private static boolean implementsInterface(IType type, String interfaceName) throws JavaModelException {
		// The supertype hierarchy covers superclasses and interfaces transitively. The target
		// interface is looked up in the field type's own project before the membership test.
		ITypeHierarchy hierarchy = type.newSupertypeHierarchy(new NullProgressMonitor());
		if (hierarchy.contains(ClassUtil.getType(interfaceName, type.getJavaProject().getProject()))) {
			return true;
		}
		return false;
	}

}
