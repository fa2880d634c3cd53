/*
 * Builds the annotation metadata an editor can offer for one AST node, and decides which entries
 * are allowed. getPotentialAnnotations merges three sources in a fixed order: annotations already
 * on the node, whose attributes come from resolved bindings and the subclass's getSymbolicValue;
 * registered names listed for the node's location that are not yet present; and annotation types
 * nested in @ControlInterface interfaces reached from a field's type or from a @ControlExtension
 * type. doPreRequisites can then be run over such a list to flag each entry allowed when any one
 * of its prerequisites holds. Lookups that fail leave empty data behind, not errors.
 */
package com.bea.workshop.common.informant.informants;

import com.bea.workshop.common.informant.InformantPlugin;
import com.bea.workshop.common.informant.metadata.ICondition;
import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.common.informant.metadata.InformantAttributeMetadata;
import com.bea.workshop.common.informant.metadata.PotentialAnnotation;
import com.bea.workshop.common.informant.metadata.PotentialAnnotationRegistry;
import com.bea.workshop.common.informant.metadata.Prerequisite;
import com.bea.workshop.common.informant.util.ASTUtil;
import com.bea.workshop.common.util.logging.LoggingService;

import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * Base class for annotation informants.
 */
public abstract class BaseInformant implements IAnnotationInformant {

	/**
	 * The result keeps source order: existing annotations first, in list order, then location
	 * suggestions in map order, then user-defined property sets. An existing annotation that is
	 * not in the registry still gets an entry, because buildAnnoMetadata treats a null
	 * PotentialAnnotation as not identifying with no prerequisites.
	 */
	public Vector<InformantAnnotationMetadata> getPotentialAnnotations
		(ASTNode astNode, String location, List<Annotation> existingAnnotationList, ICompilationUnit icu, Map<String, String[]> annotationsMap) {

		PotentialAnnotationRegistry registry = PotentialAnnotationRegistry.get();
		Map<String, PotentialAnnotation> potentialAnnotations = registry.getAllAnnotations();

		Vector<InformantAnnotationMetadata> retVect = new Vector<InformantAnnotationMetadata>();

		InformantAnnotationMetadata annoMetaData;
		List<InformantAttributeMetadata> attrMetaData;

		// Each existing annotation is added even when potentialAnnotations.get returns null for
		// its name.
		for (Annotation annotation : existingAnnotationList) {
			String annotationQualifiedName = ASTUtil.getFullyQualifiedName(annotation);
			attrMetaData = buildAttrMetadataExistingAnnotation(annotation, icu, astNode);
			annoMetaData = buildAnnoMetadata(annotationQualifiedName, potentialAnnotations.get(annotationQualifiedName), attrMetaData);
			retVect.add(annoMetaData);
		}

		// A location with no key in the map adds no suggestions. Only names also known to the
		// registry are offered.
		if (annotationsMap.containsKey(location)) {
			String [] annotations = annotationsMap.get(location);

			for(String anno: annotations){
				if (potentialAnnotations.containsKey(anno)) {
					boolean exists = false;
					// Skip a suggestion already on the node. For example, if the map lists A and B
					// and A is present, only B is added here, so A is not listed twice.
					for (Annotation existingAnno : existingAnnotationList)
					{
						String annoName = ASTUtil.getFullyQualifiedName(existingAnno);
						// A name that does not resolve (null) never counts as a match.
						if (annoName != null && annoName.equals(anno))
						{
							exists = true;
							break;
						}
					}
					if (!exists) {
						// Suggested annotations get attributes from the Java model with empty
						// default and symbolic values, unlike the binding-based path used for
						// existing ones.
						attrMetaData = buildAttrMetadata(anno, icu);
					
						annoMetaData = buildAnnoMetadata(anno, potentialAnnotations.get(anno), attrMetaData);
						retVect.add(annoMetaData);
					}
				}
				
			}
		}

		// User defined build types

		List<InformantAnnotationMetadata> userDefinedAnno = getUserDefinedPropertySets(astNode, location, existingAnnotationList);
		// A null or empty list adds nothing.
		if ((userDefinedAnno != null) && (userDefinedAnno.size() > 0)) {
			for (InformantAnnotationMetadata aMetadata : userDefinedAnno) {
				retVect.add(aMetadata);
			}
		}

		return retVect;

	}

	/**
	 * Returns one entry per method declared on the annotation's resolved type, with its default's
	 * toString, or null when it has no default. The list is empty when the name is null or empty,
	 * when the type is not found in the project, when it is not an annotation, or when the binding
	 * does not resolve. Any exception is logged, and the entries built so far are returned.
	 */
	public List<InformantAttributeMetadata> buildAttrMetadataExistingAnnotation(Annotation existingAnno, ICompilationUnit icu, ASTNode astNode)
	{
		List<InformantAttributeMetadata> attrMetaList = new Vector<InformantAttributeMetadata>();

		String fullyQualifiedName = ASTUtil.getFullyQualifiedName(existingAnno);

		IJavaProject javaProject = icu.getJavaProject();

		// This assert fires only when assertions are enabled; the check below covers the null case
		// either way.
		assert(fullyQualifiedName != null);
		try
		{
			if (fullyQualifiedName != null && !fullyQualifiedName.equals("")) {
				// findType confirms that the name is visible from the project and is an
				// annotation; the binding then supplies attributes and their defaults.
				IType newItype = javaProject.findType(fullyQualifiedName);
				if (newItype != null) {
					ITypeBinding typeBinding = existingAnno.resolveTypeBinding();

					if (newItype.isAnnotation() && typeBinding != null) {
						IMethodBinding[] methodBinding = typeBinding.getDeclaredMethods();

						for(IMethodBinding binding: methodBinding) {

							String attrMetaName = binding.getName();
							String attrMetaDefault = null;
							if (binding.getDefaultValue() != null)
							{
								attrMetaDefault = binding.getDefaultValue().toString();
							}
							
							// The subclass receives the default, which may be null, together with
							// the node, so it can derive what to show.
							String attrMetaSymbolicValue = getSymbolicValue(fullyQualifiedName,attrMetaDefault,attrMetaName,icu,astNode);
							InformantAttributeMetadata attrMetaData = new InformantAttributeMetadata(attrMetaName, true, attrMetaDefault, attrMetaSymbolicValue);
							attrMetaList.add(attrMetaData);
						}
					}
					
				}
			}
		}
		catch (Exception e)
		{
			LoggingService.logException(InformantPlugin.getDefault(), e);
		}

	return attrMetaList;

	}


	/**
	 * Returns the symbolic value shown for the given attribute of an existing annotation.
	 */
	public abstract String getSymbolicValue(String annotationName, String defaultValue, String attributeName, ICompilationUnit icu, ASTNode astNode);

	/**
	 * Given the name of an annotation, build the attribute metadata for that annotation.
	 * @param annoName
	 * @param icu
	 * @return list of InformantAttributeMetadata
	 */
	protected List<InformantAttributeMetadata> buildAttrMetadata(String annoName, ICompilationUnit icu) {

		IJavaProject javaproject = icu.getJavaProject();

		List<InformantAttributeMetadata> attrMetaList = new Vector<InformantAttributeMetadata>();

		try {
			// No binding is needed here. A null result means the type is not found and leaves the
			// list empty, and each method the type declares becomes one attribute.
			IType type = javaproject.findType(annoName);
			if (type != null) {
				
				IMethod[] methods = type.getMethods();
				for (IMethod method: methods) {
					String attrMetaName = method.getElementName();
					InformantAttributeMetadata attrMetaData = new InformantAttributeMetadata(attrMetaName, true, "", "");
					attrMetaList.add(attrMetaData);
				}
			}
		}
		catch (JavaModelException e) {
			LoggingService.logException(InformantPlugin.getDefault(),e);
		}

		return attrMetaList;
	}

	/**
	 * 
	 * @param fullQualName
	 * @param annotationInfo
	 * @param attrMetaData
	 * @return InformantAnnotation
	 */
	public InformantAnnotationMetadata buildAnnoMetadata(String fullQualName,PotentialAnnotation annotationInfo,
			List<InformantAttributeMetadata> attrMetaData) {

		boolean isIdentifying = false;
		List<Prerequisite> preRequisites;

		// An annotation unknown to the registry is not identifying and has no prerequisites, so
		// doPreRequisites will mark it allowed.
		if (annotationInfo != null) {
			isIdentifying = annotationInfo.isIdentifying();
			preRequisites = annotationInfo.getPrequisites();
		}
		else {
			preRequisites = Collections.emptyList();
		}

		InformantAnnotationMetadata annoMetaData = new InformantAnnotationMetadata(fullQualName, isIdentifying, false,
										preRequisites, true, attrMetaData);
		return annoMetaData;
	}

	/**
	 * Returns the merge targets for a multi-file merge. By default there are none;
	 * subclasses may override.
	 * @param icu
	 * @param astNode
	 * @param existingAnnotationList
	 * @param contentType
	 * @return an empty list
	 */
	public List<InformantAnnotationMetadata> getMultiFileMergeTarget(ICompilationUnit icu, ASTNode astNode, String location, List<Annotation> existingAnnotationList, IContentType contentType) {
		return Collections.emptyList();
	}

	/**
	 * Given an interface this method will return it together with all interfaces it inherits
	 * @param binding
	 * @return
	 */
	private ITypeBinding[] getAllInterfaces(ITypeBinding binding)
	{
		// The set keeps each interface once even when it is reached along several paths, and the
		// start binding is included even if it is a class. For example, Foo implementing Bar,
		// where Bar extends Baz, gives {Foo, Bar, Baz}, in HashSet order. Only getInterfaces is
		// followed, so types reached through getSuperclass are not visited.
		Set<ITypeBinding> allInterfaces = new HashSet<ITypeBinding>();
		populateSetWithInterfaces(binding, allInterfaces);
		allInterfaces.add(binding);
		return allInterfaces.toArray(new ITypeBinding[allInterfaces.size()]);

	}

	private void populateSetWithInterfaces(ITypeBinding binding, Set<ITypeBinding> allInterfaces)
	{
		ITypeBinding[] interfaces = binding.getInterfaces();
		for(ITypeBinding i : interfaces)
		{
			// Skipping interfaces already seen avoids repeated work when the same interface is
			// reached twice, as in a diamond.
			if(!allInterfaces.contains(i))
			{
				allInterfaces.add(i);
				populateSetWithInterfaces(i, allInterfaces);
			}
		}
	}

	/**
	 * Responsible for determining the set of user defined property set types associated with the
	 * type of the field, or of a @ControlExtension type.  A list of meta data is returned for adding
	 * to the <code>InformantAnnotationMetaData</code> for the ast node.
	 *
	 * @param astNode - a FieldDeclaration or a TypeDeclaration
	 * @param existingAnnoList
	 * @return
	 */
	public List<InformantAnnotationMetadata> getUserDefinedPropertySets(ASTNode astNode, String location,
																	List<Annotation> existingAnnoList) {

		ITypeBinding fieldTypeBinding;
	
		// Fields use their declared type. Type declarations count only when they carry
		// @ControlExtension. Any other node kind, or a binding that does not resolve, gives an
		// empty list.
		if (astNode.getNodeType() == ASTNode.FIELD_DECLARATION) {
			fieldTypeBinding = ASTUtil.getResolvedTypeBindingOnField(astNode);
			if (fieldTypeBinding != null) {
				return getAnnotationsFromBaseClasses(fieldTypeBinding, ASTNode.FIELD_DECLARATION);
			}
		} else if (astNode.getNodeType() == ASTNode.TYPE_DECLARATION) {
			TypeDeclaration td = (TypeDeclaration) astNode;
			if (ASTUtil.hasAnnotation(td, "org.apache.beehive.controls.api.bean.ControlExtension")) { //$NON-NLS-1$
				ITypeBinding typeBinding = ASTUtil.getResolvedTypeBindingOnType(astNode);
				if (typeBinding != null) {			
					return getAnnotationsFromBaseClasses(typeBinding, ASTNode.TYPE_DECLARATION);
				}
			}
		}
	
		return Collections.emptyList();
	}

	/**
	 * This method will descend the type and all its inherited interfaces to find all user defined annotations.
	 * Only interfaces annotated with @ControlInterface are considered; the annotation types declared in them
	 * whose @Target matches the node type (or that have no @Target) are returned.
	 * @param type
	 * @return
	 */
	protected List<InformantAnnotationMetadata> getAnnotationsFromBaseClasses(ITypeBinding type, int nodeType)
	{
		List<InformantAnnotationMetadata> userDefinedAnnotations = new ArrayList<InformantAnnotationMetadata>();

		// The type itself is scanned as well as every interface it inherits.
		ITypeBinding[] interfaces = getAllInterfaces(type);
		for(ITypeBinding inter : interfaces)
		{
			IAnnotationBinding[] annotations = inter.getAnnotations();
			if(annotations != null)
			{
				for(IAnnotationBinding annotation : annotations)
				{
					ITypeBinding annotationType = annotation.getAnnotationType();
					// Only interfaces that carry @ControlInterface contribute; each annotation
					// type nested in such an interface is a candidate.
					if(annotationType != null && "org.apache.beehive.controls.api.bean.ControlInterface".equals(annotationType.getQualifiedName())) //$NON-NLS-1$
					{
						ITypeBinding[] innerTypes = inter.getDeclaredTypes();
						for(ITypeBinding innerType : innerTypes)
						{
							if(innerType.isAnnotation())
							{
								String [] typeNames = getTargetAnnotationValues(innerType);
								// An annotation type with no @Target applies to any node.
								// Otherwise TargetTypes.isMatch decides for this node type.
								if (typeNames.length == 0 || TargetTypes.isMatch(typeNames, nodeType)) {
									   
									List<InformantAttributeMetadata> attributes = new ArrayList<InformantAttributeMetadata>();
									for(IMethodBinding method : innerType.getDeclaredMethods())
									{
										String name 	= method.getName();
										Object defaultValue	= method.getDefaultValue();
										String defaultValueString = null;
										// There are three cases. With no default the value stays
										// null. A default whose runtime class name contains
										// "java.lang.Object" becomes the empty string; for
										// example, an array default comes back as Object[], whose
										// class name is "[Ljava.lang.Object;". Any other default
										// uses toString.
										if(defaultValue == null) {
											defaultValueString = null;
										}
										else if(defaultValue.getClass().getName().contains("java.lang.Object")) { //$NON-NLS-1$
											defaultValueString = "";
										}
										else {
											defaultValueString = defaultValue.toString();
										}
										
									    	// The same string serves as both the default and the
									    	// symbolic value.
									    	InformantAttributeMetadata metaData = new InformantAttributeMetadata(name, true, defaultValueString, defaultValueString);
									    	attributes.add(metaData);
									}

									// These entries are not identifying and have no prerequisites,
									// so doPreRequisites always allows them.
									InformantAnnotationMetadata annotationMetaData = new InformantAnnotationMetadata(innerType.getQualifiedName(), false, false, new ArrayList<Prerequisite>(), true, attributes);
									userDefinedAnnotations.add(annotationMetaData);
								}
							}
						}
					}
				}
			}
		}

		return userDefinedAnnotations;
	}

	private String[] getTargetAnnotationValues(ITypeBinding type)
	{
		for(IAnnotationBinding innerTypeAnnotation : type.getAnnotations())
		{
			if(Target.class.getName().equals(innerTypeAnnotation.getAnnotationType().getQualifiedName()))
			{
			    for(IMemberValuePairBinding pair : innerTypeAnnotation.getDeclaredMemberValuePairs())
			    {
			    	if(pair.getName().equals("value")) //$NON-NLS-1$
			    	{
			    		Object object = pair.getValue();
			    		if(object instanceof IVariableBinding)
			    		{
			    			return new String [] { ((IVariableBinding)object).getName() };
			    		}
			    		else
			    		{
			    			Object [] bindings = (Object [])object;
			    			String [] names = new String[bindings.length];
			    			for(int i = 0; i < bindings.length; ++i)
			    			{
			    				names[i] = ((IVariableBinding)bindings[i]).getName();
			    			}
			    			return names;
			    		}
			    	}
			    }
			}
		}

		return new String [0];
	}

	/**
	 * Updates each entry's allowed flag in place and returns the same vector; nodes that are
	 * annotations are left untouched. Prerequisites combine as OR: the first one whose checks all
	 * pass allows the entry. The checks inside one prerequisite combine as AND. An entry with no
	 * prerequisites is allowed at once.
	 */
	protected Vector<InformantAnnotationMetadata> doPreRequisites(Vector<InformantAnnotationMetadata> vectAnnotations, List<Annotation> existingAnnotationList, ICompilationUnit icu, ASTNode astNode)
	{		
		if (astNode instanceof Annotation) {
			return vectAnnotations;
		}		
		
		InformantAnnotationMetadata metadata;
		
		for (Iterator<InformantAnnotationMetadata> it = vectAnnotations.iterator(); it.hasNext();) {
			metadata = it.next();			
			
			List<Prerequisite> prerequisites = metadata.getPreRequisites();
			
			//If there are no prerequisites the annotation is allowed
			metadata.setAllowed(prerequisites.size() == 0);
			
			// The loop ends as soon as the entry is allowed; entries with no prerequisites skip it
			// entirely.
			for (int i = 0; i < prerequisites.size() && !metadata.isAllowed(); i++)
			{
				Prerequisite preReq = prerequisites.get(i);

				Map<String, String> preReqValues = preReq.getValues();
				boolean prerequisiteMet = true;
																				
				// determine if this specific prerequisite is satisfied
				// all values must be fulfilled	
				
				if (preReqValues.containsKey("annoName")) { //$NON-NLS-1$
					// The location selects where the required annotation is searched: the node and
					// its ancestors (parentNode), the whole compilation unit (sameFile), or this
					// body declaration only (sameNode).
					String annoLocation = preReqValues.get(PotentialAnnotationRegistry.ELEMENT_ATTR_PREREQUISITE_ANNO_LOC);					
					List<String> lstAnnotations;

					if (annoLocation.equals("parentNode")) { //$NON-NLS-1$
						boolean found = false;
						ASTNode n = astNode;															
						
						// The walk starts at the node itself and climbs to the root, stopping at
						// the first level whose names include the required annotation.
						while (!found && n != null) {
							lstAnnotations = ASTUtil.getAllAnnotationsNamesForParentBodyDeclaration(n);
							found = hasAnnotation(lstAnnotations, preReqValues);
							n = n.getParent();
						}
						
						prerequisiteMet = prerequisiteMet && found;
					} else {
						if (annoLocation.equals("sameFile")) { //$NON-NLS-1$
							lstAnnotations = ASTUtil.getAllAnnotationNamesInCompilationUnit(astNode);															
						} else if (annoLocation.equals("sameNode")) { //$NON-NLS-1$
							// Nodes that are not body declarations carry no annotations here, so a
							// sameNode prerequisite on them is unmet.
							if (astNode instanceof BodyDeclaration) {
								lstAnnotations = ASTUtil.getAllAnnotationNamesForBodyDeclaration((BodyDeclaration)astNode);
							} else {
								lstAnnotations = Collections.emptyList();
							}
						} else {
							// An unknown location fails the assertion when assertions are enabled.
							// Otherwise it searches an empty list, so the prerequisite is unmet.
							assert false : "NYI: support for " + annoLocation;
							lstAnnotations = Collections.emptyList();
						}

						prerequisiteMet = prerequisiteMet && hasAnnotation(lstAnnotations, preReqValues);						
					}
				}				
				
				// This check is met only for a field declaration whose declared type, or one of
				// that type's superclasses, has the given qualified name.
				String fieldType = preReqValues.get(PotentialAnnotationRegistry.ELEMENT_ATTR_PREREQUISITE_FIELD_TYPE);
				if (fieldType != null) {
					prerequisiteMet = prerequisiteMet && isFieldOfType(astNode, fieldType);					
				}
								
				if (preReqValues.containsKey(PotentialAnnotationRegistry.ELEMENT_ATTR_PREREQUISITE_TYPE_FLAVOR)) {
					String typeFlavor = preReqValues.get(PotentialAnnotationRegistry.ELEMENT_ATTR_PREREQUISITE_TYPE_FLAVOR);
					prerequisiteMet = prerequisiteMet && isTypeFlavorMatched(typeFlavor, astNode);					
				}
				
				if (preReqValues.containsKey(PotentialAnnotationRegistry.ELEMENT_ATTR_PREREQUISITE_TYPE_LOCATION)) {
					String typeLocation = preReqValues.get(PotentialAnnotationRegistry.ELEMENT_ATTR_PREREQUISITE_TYPE_LOCATION);
					prerequisiteMet = prerequisiteMet && isTypeLocationMatched(typeLocation, astNode);
				}
					
				
				// check any condition specified				
				ICondition condition = preReq.getCondition();
				if (condition != null) {
					// The condition runs last and sees the whole vector being processed. Because
					// of the short-circuit, it is skipped once an earlier check has failed.
					prerequisiteMet = prerequisiteMet && condition.evaluate(vectAnnotations, existingAnnotationList, icu, astNode);
				}
				
				if (prerequisiteMet) {
					// allow the annotation to be valid
					metadata.setAllowed(true);
					break;
				}
			}
		}
		
		return vectAnnotations;

	}

	/**
	 * Requires an exact string match between a name in the list and the prerequisite's annoName
	 * value.
	 */
	private boolean hasAnnotation(List<String> annotationNames, Map<String, String> prereqValues) {
		boolean found = false;
		
		for (String string: annotationNames) {
			if (prereqValues.get("annoName").equals(string)) { //$NON-NLS-1$
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	/**
	 * Walks the superclass chain of each fragment's type up to its root; interfaces are not
	 * checked. For example, a field of type java.util.ArrayList matches "java.util.AbstractList".
	 * Fragments that do not resolve are skipped, and a node that is not a field gives false.
	 */
	private boolean isFieldOfType(ASTNode node, String type) {
		if (node instanceof FieldDeclaration) {
			FieldDeclaration field = (FieldDeclaration)node;
			
			for (Object object: field.fragments()) {
				VariableDeclarationFragment fragment = (VariableDeclarationFragment)object;
				IVariableBinding varBinding = fragment.resolveBinding();
				
				if (varBinding != null) {
					ITypeBinding variableType = varBinding.getType();
					
					while (variableType != null) {
						if (variableType.getQualifiedName().equals(type)) {
							return true;
						}
						variableType = variableType.getSuperclass();
					}
				}					
			}
		}

		return false;
		
	}
	
	/**
	 * Climbs to the nearest enclosing TypeDeclaration: "interface" or "class" is compared with
	 * isInterface, and any other flavor matches. Reaching the root without finding one gives
	 * false.
	 */
	private boolean isTypeFlavorMatched(String typeFlavor, ASTNode astNode) {
		if (astNode == null) {
			return false;
		} else if (astNode instanceof TypeDeclaration) {
			if ("interface".equals(typeFlavor)) { //$NON-NLS-1$
				return ((TypeDeclaration)astNode).isInterface();
			} else if ("class".equals(typeFlavor)) { //$NON-NLS-1$
				return !((TypeDeclaration)astNode).isInterface();
			}
			
			return true;
		}
		
		return isTypeFlavorMatched(typeFlavor, astNode.getParent());
	}
	
	
	
	/**
	 * Works like the flavor check, against the nearest TypeDeclaration. A local class is not a
	 * member type declaration, so it matches "top" as well as a true top-level type.
	 */
	public boolean isTypeLocationMatched(String typeLocation, ASTNode astNode) {
		if (astNode == null) {
			return false;
		} else if (astNode instanceof TypeDeclaration) {
			if ("inner".equals(typeLocation)) { //$NON-NLS-1$
				return ((TypeDeclaration)astNode).isMemberTypeDeclaration();
			} else if ("top".equals(typeLocation)) { //$NON-NLS-1$
				return !((TypeDeclaration)astNode).isMemberTypeDeclaration();
			}
			
			return true;
		}
		
		return isTypeLocationMatched(typeLocation, astNode.getParent());
	}
}
