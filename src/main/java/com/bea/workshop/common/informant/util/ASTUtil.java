package com.bea.workshop.common.informant.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.AbstractTypeDeclaration;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.ChildListPropertyDescriptor;
import org.eclipse.jdt.core.dom.ChildPropertyDescriptor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.Expression;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.IAnnotationBinding;
import org.eclipse.jdt.core.dom.IExtendedModifier;
import org.eclipse.jdt.core.dom.IMemberValuePairBinding;
import org.eclipse.jdt.core.dom.IMethodBinding;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.dom.IVariableBinding;
import org.eclipse.jdt.core.dom.MemberValuePair;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.StructuralPropertyDescriptor;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

public class ASTUtil
{

  /**
   * Check whether the given annotation is defined on this {@link org.eclipse.jdt.core.dom.BodyDeclaration}.
   *
   * @param bd Body Declaration to check for annotations
   * @param fullyQualifiedAnnotation The annotation name to check for in the body declaration
   * @return true if the body declaration carries the annotation
   */
  public static boolean hasAnnotation(final BodyDeclaration bd, final String fullyQualifiedAnnotation)
  {
    // The check is against fully qualified names, so "javax.jws.WebService" can match but
    // "WebService" cannot.
    final List<String> allAnnos = ASTUtil.getAllAnnotationNamesForBodyDeclaration(bd);
    return (allAnnos.contains(fullyQualifiedAnnotation));
  }


  /**
   * Return a list of the direct children of the given node.
   */
  public static List<ASTNode> children(final ASTNode node) {

    // The list follows the order of structuralPropertiesForType. Simple properties such as
    // identifiers, flags and operators are skipped, because only child and child-list properties
    // hold nodes. The list is newly built, so callers may modify it.
    final ArrayList children = new ArrayList();
    final List list = node.structuralPropertiesForType();
    if (list != null) {
      final Iterator propIt = list.iterator();
      while (propIt.hasNext()) {
        final StructuralPropertyDescriptor prop = (StructuralPropertyDescriptor) propIt.next();
        if (prop instanceof ChildListPropertyDescriptor) {
          final List ch = (List) node.getStructuralProperty((ChildListPropertyDescriptor) prop);
          if (ch != null) {
            children.addAll(ch);
          }
        } else if (prop instanceof ChildPropertyDescriptor) {
          final ASTNode ch = (ASTNode) node.getStructuralProperty((ChildPropertyDescriptor) prop);
          if (ch != null) {
            children.add(ch);
          }
        }
      }
    }
    return children;
  }

  public static MemberValuePair getMemberValuePair(final ASTNode node, final String attribName) {
    final List<MemberValuePair> allValues = ASTUtil.getMemberValuePairs(node);
    for (final MemberValuePair pair : allValues) {
      // Returns the first pair in depth-first order whose simple identifier matches. A
      // single-member annotation has no MemberValuePair, so its value is never found here.
      if (pair.getName().getIdentifier().equals(attribName)) {
        return pair;
      }
    }
    return null;
  }

  /**
   * Collect all member value pairs found below the given node.
   */
  public static List<MemberValuePair> getMemberValuePairs(final ASTNode node) {

    final ArrayList<MemberValuePair> members = new ArrayList<MemberValuePair>();

    final List<ASTNode> children = ASTUtil.children(node);

    for (final ASTNode child : children) {
      if (child instanceof MemberValuePair) {
        members.add((MemberValuePair) child);
      } else {
        // Recursion descends into every child that is not itself a pair. Pairs of nested
        // annotations are therefore collected too, in depth-first source order. The value under a
        // pair is not searched further.
        members.addAll(ASTUtil.getMemberValuePairs(child));
      }
    }

    return members;
  }

  public static IMemberValuePairBinding[] getResolvedMemberValuePairs(Annotation annotation) {
    IAnnotationBinding resolvedAnnotation = annotation.resolveAnnotationBinding();
    // Requires a resolvable annotation binding, since the binding is dereferenced directly.
    return resolvedAnnotation.getDeclaredMemberValuePairs();
    
  }

  public static Expression getExpression(final List<MemberValuePair> exprs, final String name) {
    for (final MemberValuePair pair : exprs) {
      if (pair.getName().getIdentifier().equals(name)) {
        return pair.getValue();
      }
    }
    return null;
  }

  public static String getNodeName(final Annotation annotationNode) {
    if (annotationNode != null) {
      return annotationNode.getTypeName().getFullyQualifiedName();
    }
    return "";
  }

  /**
   * Return the annotations on the first top level type of the compilation unit.
   */
  public static List<Annotation> getAnnotationListForCompilationUnit(ASTNode astNode)
  {
    if (astNode instanceof Annotation)
    {
      // An annotation is replaced by its root so its enclosing unit is searched. Any other node
      // that is not a CompilationUnit yields an empty list.
      astNode=astNode.getRoot();
    }
    if (astNode instanceof CompilationUnit && !((CompilationUnit) astNode).types().isEmpty()) {
      final List<Annotation> annotationList = new ArrayList<Annotation>();
      List modifiersList=null;
      //Only the first top level type is considered.
      final List types=((CompilationUnit) astNode).types();
      // A unit that declares no top-level type, such as package-info.java, yields an empty list.
      // Only the annotations of the first type are returned.
      modifiersList = ((AbstractTypeDeclaration) types.get(0)).modifiers();
      for (final Object element : modifiersList) {
        if (element instanceof Annotation) {
          annotationList.add((Annotation)element);
        }
      }      
      return annotationList;
    }
    return Collections.emptyList();
  }
  
  public static String getFullyQualifiedName(Annotation annotation){
    String fullyQualifiedName="";
    if((annotation!=null)&&(annotation.resolveTypeBinding()!=null)){
      fullyQualifiedName=annotation.resolveTypeBinding().getQualifiedName();
    }
    return fullyQualifiedName;
  }
  public static String getAttributeValue(Annotation annotation, String attrName) {
    String value=null;
    // Besides the type test, this also turns a null annotation into a null result.
    if (annotation instanceof Annotation) {
      final IMemberValuePairBinding[] attributeNodes = ASTUtil.getResolvedMemberValuePairs(annotation);
      for (final IMemberValuePairBinding attribute : attributeNodes) {
        // Only explicitly declared pairs are seen, not defaults. A class literal yields
        // "pkg.Name.class" and an enum constant yields only the constant name. Values of other
        // kinds, such as arrays or numbers, leave the result null. If several pairs match, the
        // last one wins.
        if ((attribute.getName() != null) && (attribute.getName().toString().equals(attrName)) && (attribute.getValue() != null)) {
          if (attribute.getValue() instanceof ITypeBinding) {
            final ITypeBinding classTypeBinding = (ITypeBinding) attribute.getValue();
            value=classTypeBinding.getQualifiedName() +".class";
            }
          else if (attribute.getValue() instanceof IVariableBinding) {
            final IVariableBinding varTypeBinding = (IVariableBinding) attribute.getValue();
            value= varTypeBinding.getName();
           }
          else
          {
            final Object valueObject = attribute.getValue();
            if(valueObject instanceof String)
            {
              value = (String)attribute.getValue();
            }
          }
        }
      }
    }
    return value;
  }
  

  /**
   * This method returns the super class type given an AST node.
   * @param astNode AST node
   * @return Generic data type 
   */
  public static Type getSuperClassType(final ASTNode astNode) {
    assert astNode!=null;
    final ASTNode cd = astNode.getRoot();
    if (cd instanceof CompilationUnit) {
      // Precondition: the first top-level type is a TypeDeclaration, because the cast fails for an
      // enum or annotation type. Returns null when there is no extends clause or the root is not a
      // unit.
      final TypeDeclaration td = (TypeDeclaration) ((CompilationUnit)cd).types().get(0);
      return td.getSuperclassType();
    }
    return null;
  }

  /**
   * This method returns the super interface types given an AST node.
   * @param astNode AST node
   * @return A List of SimpleType provided by the Eclipse AST parser.
   */
  public static List getSuperinterfaceTypes(final ASTNode astNode) {
    assert astNode!=null;
    final ASTNode cu = astNode.getRoot();
    if (cu instanceof CompilationUnit) {
      // Same precondition as getSuperClassType. The returned list is the live AST property list,
      // not a copy.
      final TypeDeclaration td = (TypeDeclaration) ((CompilationUnit) cu).types().get(0);
      return td.superInterfaceTypes();
    }
    return null;
  }

  public static IType getResolvedType(final String simpleName, final ICompilationUnit icu) throws JavaModelException {
    assert simpleName!=null;
    assert icu!=null;
    final IType[] types = icu.getTypes();
    final IJavaProject javaProject = icu.getJavaProject();
    if ((types != null) && (javaProject != null)) {
      for (final IType type : types) {
        final String[][] arrToResolve = type.resolveType(simpleName);
        if (arrToResolve != null) {
          // resolveType returns candidate pairs of package name and type-qualified name, or null
          // when the name cannot be resolved. Only the first candidate is used, joined with a dot.
          // For example, {{"java.util", "List"}} gives "java.util.List".
          final String fullyResolvedName = arrToResolve[0][0] + "." + arrToResolve[0][1];
          final IType foundIType = javaProject.findType(fullyResolvedName);
          if (foundIType != null) {
            return foundIType;
          }
        }
      }
    }
    return null;
  }

  public static IMethod[] findDeclaringMethods(final IType declaringType, 
                                               final MethodDeclaration md) {
    // The method binding must resolve to an IMethod. findMethods may return null when no match
    // exists in declaringType.
    return declaringType.findMethods((IMethod) md.resolveBinding().getJavaElement());
  }

  public static boolean isInterface(final ASTNode astNode) {
    Object o = astNode;
    if (o instanceof CompilationUnit) {
      final List types = ((CompilationUnit) o).types();
      if ((types != null) && !types.isEmpty()) {
        // Only the first top-level type is checked. An empty unit stays a CompilationUnit and so
        // yields false. An @interface declaration is not a TypeDeclaration and also yields false.
        o = types.get(0);
      }
    }
    if (o instanceof TypeDeclaration) {
      return ((TypeDeclaration) o).isInterface();
    }
    return false;
  }
  
  public static String getJWSEndPointInterfaceValue(ASTNode astNode) {
    ASTNode node=astNode;
    if (!(astNode instanceof CompilationUnit))
      node = astNode.getRoot();
    if (node instanceof CompilationUnit) {
      final List<Annotation> annoList = getAnnotationListForCompilationUnit(node);
      if (annoList!=null) {
        for (final Annotation annotation:annoList) {
          final String annoName = ASTUtil.getFullyQualifiedName(annotation);
          // Names are matched through resolved bindings. Without bindings the name is "" and
          // nothing matches. Only the first @WebService on the first top-level type is used. The
          // result is null when endpointInterface is absent or its value is not a string.
          if((annoName != null) && (annoName.equals("javax.jws.WebService"))) {
            return ASTUtil.getAttributeValue(annotation, "endpointInterface");
          }
        }
      }
    }
    return null;
  }

  /**
   * Returns 1 for an interface, 2 for a web service naming an endpoint interface, 0 otherwise.
   */
  public static int getJWSContentType(ASTNode astNode){
    // A field, method or attached type declaration is climbed to its root, so the answer always
    // describes the whole unit. Any other node is examined as given.
    if ((astNode instanceof FieldDeclaration) || (astNode instanceof MethodDeclaration) || 
        ((astNode instanceof TypeDeclaration) && (astNode.getParent() != null)))
    {
      ASTNode temp=astNode.getParent();
      while (temp != null) 
      {
        astNode=temp;
        temp=temp.getParent();        
      }
    }
    // The interface test runs first, so an interface returns 1 even when it carries @WebService.
    if(ASTUtil.isInterface(astNode))
    {
      return(1);  
    }
    String endpoint = ASTUtil.getJWSEndPointInterfaceValue(astNode);
    return(endpoint==null?0:2);
  }

  /**
   * Get a list of all the annotations defined on this {@link org.eclipse.jdt.core.dom.ASTNode} as
   * {@link java.lang.String}
   *
   * @param astNode ASTNode to check for annotations
   * @return List of strings containing all the annotations fully qualified names
   */
  public static List<String> getAllAnnotationNamesInCompilationUnit(ASTNode astNode)
  {
    List<String> annotationNames=new ArrayList<String>();
    //Get the root compilation unit node if the current node is not the compilation unit.
    if (!(astNode instanceof CompilationUnit))
      astNode=astNode.getRoot();

    //If the astNode is the instance of compilaton unit.
    if (astNode instanceof CompilationUnit) {
      //Iterate asts for all top level classes.
      final List types=((CompilationUnit) astNode).types();
      // Unlike getAnnotationListForCompilationUnit, this walks every top-level type, not just the
      // first.
      for (final Object type : types) {
        //If the current block is the instance of body declaration.
        if (type instanceof BodyDeclaration) {
          //Get all the annotation names for the given body.
          annotationNames.addAll(ASTUtil.getAllAnnotationNamesForBodyDeclaration((BodyDeclaration) type));
        }
      }
    }

    return annotationNames;
  }

  /**
   * Walk up  the ancestor chain to locate a {@link org.eclipse.jdt.core.dom.BodyDeclaration} from the given node
   * to report its annotation names.
   */
  public static List<String> getAllAnnotationsNamesForParentBodyDeclaration(ASTNode node)
  {
    // The search starts at the parent, so a BodyDeclaration passed in is skipped and its enclosing
    // declaration is reported. Recursion depth equals the node's depth in the tree.
    node=node.getParent();
    //Found the body declaration.
    if (node instanceof BodyDeclaration) {
      return ASTUtil.getAllAnnotationNamesForBodyDeclaration((BodyDeclaration) node);
    }
    else if (node == null)
    {
      //no parent to consider.
      return Collections.emptyList();
    }
    //Walk up the ancestor chain to locate the body declaration
    return ASTUtil.getAllAnnotationsNamesForParentBodyDeclaration(node);
  }

  /**
   * Get a list of all the annotations defined on this {@link org.eclipse.jdt.core.dom.BodyDeclaration} as
   * {@link java.lang.String}
   *
   * @param body Body Declaration to check for annotations
   * @return List of strings containing all the annotations fully qualified names
   */
  public static List<String> getAllAnnotationNamesForBodyDeclaration(BodyDeclaration body)
  {
    List<String> annotationNames=new ArrayList<String>();
    List<Annotation> annotations=ASTUtil.getAnnotationList(body);
    if ((annotations != null) && (annotations.size() > 0)) {
      for (final Annotation annotation : annotations) {
        // An annotation without a type binding contributes an empty string. Callers such as
        // hasAnnotation compare against fully qualified names, so bindings are needed for a match.
        annotationNames.add(ASTUtil.getFullyQualifiedName(annotation));
      }      
    }
    
    return annotationNames;
  }
  
  /**
   * Get a list of all the annotations defined on this {@link org.eclipse.jdt.core.dom.ASTNode} as
   * {@link org.eclipse.jdt.core.dom.Annotation}
   * @param astNode ASTNode to check for annotations
   * @return List of Annotations
   */
  public static List<Annotation> getAllAnnotationsInCompilationUnit(ASTNode astNode)
  {
    final List<Annotation> annotationList = new ArrayList<Annotation>();
    ASTNode node=astNode;
    //Get the root compilation unit node if the current node is not the compilation unit.
    if (!(node instanceof CompilationUnit))
      node=astNode.getRoot();

    if (node instanceof CompilationUnit) {
      //Iterate asts for all top level classes.
      final List types=((CompilationUnit) node).types();
      // Annotations are returned in declaration order across all top-level types.
      for (final Object type : types) {
        //If the current block is the instance of body declaration.
        if (type instanceof BodyDeclaration) {
          //Get all annotations present in the current body declaration.
          final List<Annotation> annotations=ASTUtil.getAnnotationList((BodyDeclaration) type);
          if ((annotations != null) && (annotations.size() > 0)) {
            for (final Annotation annotation : annotations) {
              annotationList.add(annotation);
            }
          }
        }
      }
    }
    return annotationList;
  } 

  public static List<Annotation> getAnnotationList(BodyDeclaration astNode)
  {
    final List<Annotation> annotationList = new ArrayList<Annotation>();
    final List<IExtendedModifier> modifiersList = astNode.modifiers();
    for (final IExtendedModifier element : modifiersList) {
      // The modifiers list mixes keyword modifiers and annotations. Only the annotations are kept,
      // in source order.
      if (element.isAnnotation()) {
        annotationList.add((Annotation)element);
      }
    }
    return annotationList;
  }

  public static List<Annotation> getAnnotationList(SingleVariableDeclaration astNode)
  {
    final List<Annotation> annotationList = new ArrayList<Annotation>();
    final List<IExtendedModifier> modifiersList = astNode.modifiers();
    for (final IExtendedModifier element : modifiersList) {
      if (element.isAnnotation()) {
        annotationList.add((Annotation)element);
      }
    }
    return annotationList;
  }

  public static Annotation getAnnotation(BodyDeclaration body, 
                                         String annotationClass)
  {
    final List<Annotation> annotations=ASTUtil.getAnnotationList(body);
    for (final Annotation annotation : annotations) {
      final IAnnotationBinding resolved=annotation.resolveAnnotationBinding();
      // Unresolved annotations are skipped. The first annotation whose resolved type name equals
      // annotationClass is returned.
      if ((resolved != null) && resolved.getAnnotationType().getQualifiedName().equals(annotationClass)) {
        return annotation;
      }
    }
    return null;
  }
  /**
   * Method to get all the annotations on all the super 
   * interfaces implemented by the given type declaration.
   * @param icu
   * @param typeDeclaration
   * @return Map from each fully qualified annotation name to the
   * binary name of the super interface carrying it.
   */
  public static HashMap<String,String> getAnnotationsOnTypeDecForSuperInterfaces(ICompilationUnit icu,TypeDeclaration typeDeclaration){
   final HashMap<String,String> annotationDetails = new HashMap<String,String>();
   ITypeBinding itypeBinding=null;
   for (Object o:typeDeclaration.superInterfaceTypes()){
     // Precondition: every super interface is written as a SimpleType. A parameterized one such as
     // List<String> fails this cast.
     SimpleType simpleType = (SimpleType)o;              
     itypeBinding = simpleType.resolveBinding();
     if(itypeBinding != null)
     {
       final String superInterfaceName = itypeBinding.getBinaryName();
       for(IAnnotationBinding annot:itypeBinding.getAnnotations())
       {
         if((annot.getAnnotationType()) != null)
         {
           final String qualName =annot.getAnnotationType().getQualifiedName();
           if((qualName != null) &&(superInterfaceName != null))
           {
             // The same annotation found on two interfaces keeps the interface visited last.
             // Binary names use '$' for nested types.
             annotationDetails.put(qualName, superInterfaceName);
           }
         }
       }
     }
   }
   return annotationDetails;
  }
  
  /**
   * Method to get all the annotations on the super 
   * class extended by the given type declaration.
   * @param icu
   * @param typeDeclaration
   * @return Map from each fully qualified annotation name to the
   * binary name of the super class.
   */
  public static HashMap<String,String> getAnnotationsOnTypeDecForSuperClass(ICompilationUnit icu,TypeDeclaration typeDeclaration){
    final HashMap<String,String> annotationDetails = new HashMap<String,String>();
    String superClassName=""; 
    ITypeBinding itypeBinding=null;
    Type type=typeDeclaration.getSuperclassType();
    if(type != null)
    {
      itypeBinding = type.resolveBinding();
      // The superclass binding is used without a null check, so bindings must be resolved. When
      // there is no extends clause, the map is empty.
      superClassName = itypeBinding.getBinaryName();
      for(IAnnotationBinding annot:itypeBinding.getAnnotations())
      {
        annotationDetails.put(annot.getAnnotationType().getQualifiedName(), superClassName);
      }
    }
    return annotationDetails;
  }

  /**
   * Method to get all the annotations on the methods of the super 
   * interfaces that the given method declaration overrides.
   * @param icu
   * @param astNode
   * @return Map from each fully qualified annotation name to the
   * binary name of the super interface carrying it.
   */
  public static HashMap<String,String> getAnnotationsOnMethodForSuperInterfaces(ICompilationUnit icu ,ASTNode astNode){
    final HashMap<String,String> annotationDetails = new HashMap<String,String>();
    String superInterfaceName;
    // Precondition: astNode is a MethodDeclaration whose direct parent is a TypeDeclaration,
    // otherwise the casts throw.
    TypeDeclaration td = (TypeDeclaration)astNode.getParent();
    ITypeBinding itypeBinding=null;
    for (Object o:td.superInterfaceTypes()){
      SimpleType simpleType = (SimpleType)o;              
      itypeBinding = simpleType.resolveBinding();
      if(itypeBinding != null)
      {
        superInterfaceName = itypeBinding.getBinaryName();
        // Only methods declared directly on each super interface are checked, not those the
        // interface inherits.
        for(IMethodBinding n:itypeBinding.getDeclaredMethods()){
    
          if(((MethodDeclaration)astNode).resolveBinding().overrides(n))
          {
            for(IAnnotationBinding annot:n.getAnnotations())
            {
              annotationDetails.put(annot.getAnnotationType().getQualifiedName(), superInterfaceName);
            }
          }
        }
      }
    }
    return annotationDetails;
  }
  /**
   * Method to get all the annotations on the super class method
   * matching the given method declaration.
   * @param icu
   * @param astNode
   * @return Map from each fully qualified annotation name to the
   * binary name of the super class.
   */
  public static HashMap<String,String> getAnnotationsOnMethodForSuperClass(ICompilationUnit icu, final ASTNode astNode){
    final HashMap<String,String> annotationDetails = new HashMap<String,String>();
    String superClassName; 
    // Same precondition as the interface variant: a MethodDeclaration directly inside a
    // TypeDeclaration.
    TypeDeclaration td = (TypeDeclaration)astNode.getParent();
    ITypeBinding itypeBinding=null;
    Type type = td.getSuperclassType();
    if(type != null)
    {
      itypeBinding = type.resolveBinding();
      superClassName = itypeBinding.getBinaryName();
      for(IMethodBinding n:itypeBinding.getDeclaredMethods()){
        // Methods are matched by overrides(), as for super interfaces: the toString text of a
        // binding also shows its overriding flag, so it never equals that of the method overridden.
        if(((MethodDeclaration)astNode).resolveBinding().overrides(n))
        {
          for(IAnnotationBinding annot:n.getAnnotations())
          {
            annotationDetails.put(annot.getAnnotationType().getQualifiedName(), superClassName);
          }
        }
      }
    }
    return annotationDetails;
  }
  /**
   * Method to get all the annotations on the fields of the super 
   * interfaces matching the given field declaration by name and type.
   * 
   * @param icu
   * @param astNode
   * @return Map from each fully qualified annotation name to the
   * binary name of the super interface carrying it, or null if the
   * node is not a member of a type declaration.
   */
  public static HashMap<String, String> getAnnotationsOnFieldForSuperInterfaces(ICompilationUnit icu, ASTNode astNode){
    final HashMap<String, String> annotationDetails = new HashMap<String,String>();
    String superInterfaceName;
    ITypeBinding itypeBinding=null;
    TypeDeclaration typeDeclaration=null;
    if(astNode !=null && astNode.getParent() instanceof TypeDeclaration) 
    {
      typeDeclaration = (TypeDeclaration)astNode.getParent();
      for (Object o:typeDeclaration.superInterfaceTypes()){
        SimpleType simpleType = (SimpleType)o;              
        itypeBinding = simpleType.resolveBinding();
        if(itypeBinding != null)
        {
          superInterfaceName = itypeBinding.getBinaryName();
          for(IVariableBinding ivariableBinding:itypeBinding.getDeclaredFields()){
            // Only the first declarator of the field declaration is compared. For example, in "int
            // a, b;" only a is matched.
            String variableNameASTNode=((VariableDeclarationFragment)((FieldDeclaration)astNode).fragments().get(0)).getName().getIdentifier();
            String variableNameVarBind=ivariableBinding.getName();
            String variableTypeASTNode=((FieldDeclaration)astNode).getType().resolveBinding().getBinaryName();
            // The declared type of the generic field declaration is compared, so a field seen
            // through a parameterized super type compares against its declared type.
            String variableTypeVarBind=ivariableBinding.getVariableDeclaration().getType().getBinaryName();
            if((variableNameASTNode.equals(variableNameVarBind)) && (variableTypeASTNode.equals(variableTypeVarBind)))
            {
              for(IAnnotationBinding annot:ivariableBinding.getAnnotations())
              {
                annotationDetails.put(annot.getAnnotationType().getQualifiedName(), superInterfaceName);
              }
            }
          }
        }
      }
    }
    else
    {
      // Null means the node is not a direct member of a type declaration. An empty map means no
      // matching annotated field was found.
      return null;
    }
    return annotationDetails;
  }
  /**
   * Method to get all the annotations on the fields of the super 
   * class matching the given field declaration by name and type.
   * @param icu
   * @param astNode
   * @return Map from each fully qualified annotation name to the
   * binary name of the super class, or null if the node is not a
   * member of a type declaration.
   */
  public static HashMap<String, String> getAnnotationsOnFieldForSuperClass(ICompilationUnit icu, ASTNode astNode){
    final HashMap<String, String> annotationDetails = new HashMap<String,String>();
    String superClassName; 
    ITypeBinding itypeBinding=null;
    TypeDeclaration typeDeclaration=null;
    if(astNode !=null && astNode.getParent() instanceof TypeDeclaration) 
    {
      typeDeclaration = (TypeDeclaration)astNode.getParent();
      Type type=typeDeclaration.getSuperclassType();
      if(type != null)
      {
        itypeBinding = type.resolveBinding();
        superClassName = itypeBinding.getBinaryName();
        for(IVariableBinding ivariableBinding:itypeBinding.getDeclaredFields()){
          String variableNameASTNode=((VariableDeclarationFragment)((FieldDeclaration)astNode).fragments().get(0)).getName().getIdentifier();
          String variableNameVarBind=ivariableBinding.getName();
          String variableTypeASTNode=((FieldDeclaration)astNode).getType().resolveBinding().getBinaryName();
          String variableTypeVarBind=ivariableBinding.getVariableDeclaration().getType().getBinaryName();
          if((variableNameASTNode.equals(variableNameVarBind)) && (variableTypeASTNode.equals(variableTypeVarBind)))
          {
            for(IAnnotationBinding annot:ivariableBinding.getAnnotations())
            {
              annotationDetails.put(annot.getAnnotationType().getQualifiedName(), superClassName);
            }
          }
        }
      }
    }
    else
    {
      // Same null and empty-map distinction as the interface variant.
      return null;
    }
    return annotationDetails;
  }
  
  public static ITypeBinding getResolvedTypeBindingOnField(ASTNode astNode)
  {
    ITypeBinding typeBinding=null;
    if(astNode instanceof FieldDeclaration)
    {
      final Type type = ((FieldDeclaration)astNode).getType();
      // Null is returned for non-fields and for types whose binding cannot be resolved.
      if((type!=null)&&(type.resolveBinding()!=null))
      {
        typeBinding=type.resolveBinding();
      }
    }
    return typeBinding;
  }
  public static ITypeBinding getResolvedTypeBindingOnType(ASTNode astNode)
  {
    if(astNode instanceof TypeDeclaration)
    {
      final TypeDeclaration td = (TypeDeclaration) astNode;
      return td.resolveBinding();
    }
    return null;
  }
}
