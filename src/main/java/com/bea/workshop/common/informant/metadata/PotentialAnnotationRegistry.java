/*
 * Loads the contributions to one Eclipse extension point once and keeps them as lookup tables.
 * Each content-type element is routed by its name and feature attributes to one of twenty maps,
 * which getSourceArtifactInfo fills with location names mapped to arrays of annotation names. Each
 * annotation element becomes a PotentialAnnotation, keyed by its name, holding an identifying flag
 * and a list of Prerequisite objects built from its pre-requisite children. All tables are static
 * fields filled by the private constructor, which runs only on the first call to get(), so callers
 * reach every table through the instance that get() returns.
 */
package com.bea.workshop.common.informant.metadata;

import com.bea.workshop.common.informant.InformantPlugin;
import com.bea.workshop.common.util.logging.LoggingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * A convenient wrapper around the PotentialAnnotations extension point
 *
 */
public class PotentialAnnotationRegistry {

	private static final  String POTENTIAL_ANNOTATION_EXTENSION_POINT_ID = "com.bea.workshop.common.informant.PotentialAnnotations";  //$NON-NLS-1$
    private static final  String ELEMENT_CONTENT_TYPE = "content-type";      //$NON-NLS-1$
    private static final  String ELEMENT_ATTR_CONTENT_TYPE_NAME = "name";  //$NON-NLS-1$
    private static final  String ELEMENT_ATTR_CONTENT_TYPE_FEATURE = "feature";  //$NON-NLS-1$
    private static final  String ELEMENT_LOCATION = "location";     //$NON-NLS-1$
    private static final  String ELEMENT_ATTR_LOCATION_ANNOTATION_NAME = "annoName"; //$NON-NLS-1$
    private static final  String ELEMENT_ATTR_LOCATION_NAME = "name";  //$NON-NLS-1$
    private static final  String ELEMENT_ANNOTATION = "annotation";   //$NON-NLS-1$
    private static final  String ELEMENT_ATTR_ANNOTATION_ISIDENTIFYING = "isIdentifying";  //$NON-NLS-1$
    /**
     * Unlike the literal names above, this name and the ones after it come from Messages.getString
     * rather than being written here, so the XML names they match are whatever that lookup
     * returns.
     */
    private static final  String ELEMENT_ATTR_ANNOTATION_NAME = Messages.getString("name"); //$NON-NLS-1$
    private static final  String ELEMENT_PREREQUISITE = Messages.getString("pre-requisite"); //$NON-NLS-1$

    /**
     * Public so code reading a Prerequisite's values can use them as keys, since
     * createPreRequisteData stores each attribute value under the attribute's own name.
     */
    public static final String ELEMENT_ATTR_PREREQUISITE_ANNONAME = Messages.getString("annoName"); //$NON-NLS-1$
    public static final String ELEMENT_ATTR_PREREQUISITE_ANNO_LOC = Messages.getString("annoLocation"); //$NON-NLS-1$
    public static final String ELEMENT_ATTR_PREREQUISITE_FIELD_TYPE = Messages.getString("fieldType"); //$NON-NLS-1$
    public static final String ELEMENT_ATTR_PREREQUISITE_TYPE_FLAVOR = Messages.getString("typeFlavor"); //$NON-NLS-1$
    public static final String ELEMENT_ATTR_PREREQUISITE_TYPE_LOCATION = Messages.getString("typeLocation"); //$NON-NLS-1$
    public static final String ELEMENT_ATTR_PREREQUISITE_CONDITION = Messages.getString("condition");  //$NON-NLS-1$
    
	/**
	 * Set once by get(). The constructor assigns every map below, so they stay null until that
	 * first call.
	 */
	private static PotentialAnnotationRegistry _instance = null;
	/**
	 * Each map goes from a location name to the annotation names allowed there, for one pairing of
	 * content type and feature. A location name repeated within one map keeps the array read last.
	 */
	private static Map<String, String[]> _jwsAnnotations = null;
	private static Map<String, String[]> _jwsImplAnnotations = null;
	private static Map<String, String[]> _jwsInterfaceAnnotations = null;
	private static Map<String, String[]> _jwsValueAddedAnnotations = null;
	private static HashMap<String, String[]> _jwsInterfaceValueAddedAnnotations = null;
	private static HashMap<String, String[]> _jwsImplValueAddedAnnotations = null;
	private static HashMap<String, String[]> _netUIPageFlowController = null;
	private static HashMap<String, String[]> _netUISharedFlowController = null;
	private static HashMap<String, String[]> _netUIGlobalAppController = null;
	private static HashMap<String, String[]> _netUIJSFBacking = null;
	private static HashMap<String, String[]> _netUIFormBean = null;
	private static HashMap<String, String[]> _controlInterface = null;
	private static HashMap<String, String[]> _controlInterfaceValueAdd = null;
	private static HashMap<String, String[]> _controlImplementation = null;
	private static HashMap<String, String[]> _controlImplementationValueAdd = null;
	private static HashMap<String, String[]> _controlExtension = null;
	private static HashMap<String, String[]> _controlExtensionValueAdd = null;
	private static HashMap<String, String[]> _ejbEntity = null;
	private static HashMap<String, String[]> _ejbSession = null;
	private static HashMap<String, String[]> _ejbMessage = null;
	
	/**
	 * Maps an annotation name to its parsed description. Unlike the maps above, it is created at
	 * class load, but only the constructor fills it. A name contributed twice keeps whichever
	 * element is read last.
	 */
	private static Map<String, PotentialAnnotation> _potentialAnnotations = new HashMap<String, PotentialAnnotation>();

	private PotentialAnnotationRegistry()
    {   
	    // Every map is created before any contribution is read, so a content type or feature with
	    // no contribution yields an empty map rather than null.
	    _jwsAnnotations = new HashMap<String, String[]>();
	    _jwsImplAnnotations = new HashMap<String, String[]>();
	    _jwsInterfaceAnnotations = new HashMap<String, String[]>();
	    _jwsValueAddedAnnotations = new HashMap<String, String[]>();
	    _jwsInterfaceValueAddedAnnotations = new HashMap<String, String[]>();
	    _jwsImplValueAddedAnnotations = new HashMap<String, String[]>();
	    _netUIPageFlowController = new HashMap<String, String[]>();
	    _netUISharedFlowController = new HashMap<String, String[]>();
	    _netUIGlobalAppController = new HashMap<String, String[]>();
	    _netUIJSFBacking = new HashMap<String, String[]>();
	    _netUIFormBean = new HashMap<String, String[]>();
	    _controlInterface = new HashMap<String, String[]>();
	    _controlInterfaceValueAdd = new HashMap<String, String[]>();
	    _controlImplementation = new HashMap<String, String[]>();
	    _controlImplementationValueAdd = new HashMap<String, String[]>();
    	_controlExtension = new HashMap<String, String[]>();
	    _controlExtensionValueAdd = new HashMap<String, String[]>();
	    _ejbEntity = new HashMap<String, String[]>();
	    _ejbSession = new HashMap<String, String[]>();
	    _ejbMessage = new HashMap<String, String[]>();
	    
	    IExtensionRegistry extensionReg = Platform.getExtensionRegistry();
	    // Returns the top-level elements of every extension to this point. Content-type and
	    // annotation elements are both handled in this one pass, and any other element name is
	    // ignored.
	    IConfigurationElement[] contributions = extensionReg.getConfigurationElementsFor( POTENTIAL_ANNOTATION_EXTENSION_POINT_ID );
	    for( IConfigurationElement element : contributions ) 
		{
	    	// The content type name picks a group and the feature attribute picks a map within
	    	// that group. A feature not listed for that content type is skipped without error.
	    	if(element.getName().equals(ELEMENT_CONTENT_TYPE))
	    	{  		
	    		String contentType = element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_NAME);
	    		if(contentType.equals("com.bea.workshop.webservices.core.webServiceSource")){
	    			if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("StandardJWSAnnotations")){
		    			getSourceArtifactInfo(element, _jwsAnnotations);
	    			}	
	    			else if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("ValueAddJWSAnnotations")){
		    			getSourceArtifactInfo(element, _jwsValueAddedAnnotations);
	    			}
	    		}
	    		else if(contentType.equals("JwsInterface")){
	    			if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("StandardJWSAnnotations")){
		    			getSourceArtifactInfo(element, _jwsInterfaceAnnotations);
	    			}	
	    			else if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("ValueAddJWSAnnotations")){
		    			getSourceArtifactInfo(element, _jwsInterfaceValueAddedAnnotations);
	    			}
	    		}
	    		else if(contentType.equals("JwsImplementation")){
	    			if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("StandardJWSAnnotations")){
		    			getSourceArtifactInfo(element, _jwsImplAnnotations);
	    			}	
	    			else if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("ValueAddJWSAnnotations")){
		    			getSourceArtifactInfo(element, _jwsImplValueAddedAnnotations);
	    			}
	    		}
	    		else if(contentType.equals("com.bea.workshop.netui.core.pageFlowController")){
	    			if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("NetUIPageFlowAnnotations")){
		    			getSourceArtifactInfo(element, _netUIPageFlowController);
	    			}	
	    			else if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("NetUISharedFlowAnnotations")){
		    			getSourceArtifactInfo(element, _netUISharedFlowController);
	    			}
	    			else if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("NetUIGlobalAppFlowAnnotations")){
		    			getSourceArtifactInfo(element, _netUIGlobalAppController);
	    			}
	    		}
	    		else if(contentType.equals("com.bea.workshop.netui.core.jsfBackingBean")){
	    			if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("NetUIJsfBackingAnnotations")){
		    			getSourceArtifactInfo(element, _netUIJSFBacking);
	    			}	
	    		}
	    		else if(contentType.equals("com.bea.workshop.netui.core.netuiFormBean")){
	    			if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("NetUIFormBeanAnnotations")){
		    			getSourceArtifactInfo(element, _netUIFormBean);
	    			}	
	    		}
	    		else if(contentType.equals("com.bea.workshop.controls.core.ControlInterface")){
	    			if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("StandardControlAnnotations")){
		    			getSourceArtifactInfo(element, _controlInterface);
	    			}	
	    			else if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("ValueAddControlAnnotations")){
		    			getSourceArtifactInfo(element, _controlInterfaceValueAdd);
	    			}
	    		}
	    		else if(contentType.equals("com.bea.workshop.controls.core.ControlImplementation")){
	    			if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("StandardControlAnnotations")){
		    			getSourceArtifactInfo(element, _controlImplementation);
	    			}	
	    			else if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("ValueAddControlAnnotations")){
		    			getSourceArtifactInfo(element, _controlImplementationValueAdd);
	    			}
	    		}
	    		else if(contentType.equals("com.bea.workshop.controls.core.ControlExtension")){
	    			if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("StandardControlAnnotations")){
		    			getSourceArtifactInfo(element, _controlExtension);
	    			}	
	    			else if(element.getAttribute(ELEMENT_ATTR_CONTENT_TYPE_FEATURE).equals("ValueAddControlAnnotations")){
		    			getSourceArtifactInfo(element, _controlExtensionValueAdd);
	    			}
	    		}
	    		else if(contentType.equals("com.bea.workshop.wls.ejb.core.entity")){
	  				getSourceArtifactInfo(element, _ejbEntity);
	    		}
	    		else if(contentType.equals("com.bea.workshop.wls.ejb.core.session")){
	  				getSourceArtifactInfo(element, _ejbSession);
	    		}
	    		else if(contentType.equals("com.bea.workshop.wls.ejb.core.message")){
	  				getSourceArtifactInfo(element, _ejbMessage);
	    		}  				    		
	    	}    	    	
	    	// A separate if rather than else-if, but an element's name can match only one of the
	    	// two literal names.
	    	if(element.getName().equals(ELEMENT_ANNOTATION))
	    	{
	    		String isIdentifying = element.getAttribute(ELEMENT_ATTR_ANNOTATION_ISIDENTIFYING);
	    		String annoName = element.getAttribute(ELEMENT_ATTR_ANNOTATION_NAME);    
	    		
	    		// Each pre-requisite child yields one Prerequisite, kept in document order. An
	    		// annotation with no such children gets an empty list.
	    		IConfigurationElement[] preRequisiteElements = element.getChildren(ELEMENT_PREREQUISITE);
	    		List<Prerequisite> prereqs = new ArrayList<Prerequisite>();
	    		for (IConfigurationElement preRequisite : preRequisiteElements) {
	    			Map<String, String> preRequisiteAnnotations = new HashMap<String, String>();
	    			// The name and field type have no default, so a missing or empty attribute
	    			// leaves that key absent. Location, type flavor and type location always get
	    			// an entry, falling back to the Messages values passed here.
	    			preRequisiteAnnotations = createPreRequisteData(preRequisite, ELEMENT_ATTR_PREREQUISITE_ANNONAME, preRequisiteAnnotations, null);
	    			preRequisiteAnnotations = createPreRequisteData(preRequisite, ELEMENT_ATTR_PREREQUISITE_ANNO_LOC, preRequisiteAnnotations, Messages.getString("sameFile"));
	    			preRequisiteAnnotations = createPreRequisteData(preRequisite, ELEMENT_ATTR_PREREQUISITE_FIELD_TYPE, preRequisiteAnnotations, null);
	    			preRequisiteAnnotations = createPreRequisteData(preRequisite, ELEMENT_ATTR_PREREQUISITE_TYPE_FLAVOR, preRequisiteAnnotations, Messages.getString("any"));
	    			preRequisiteAnnotations = createPreRequisteData(preRequisite, ELEMENT_ATTR_PREREQUISITE_TYPE_LOCATION, preRequisiteAnnotations, Messages.getString("any"));
	    			// Stays null when no condition attribute is given or when its class can't be
	    			// created.
	    			ICondition condition = null;
	    			try {
	    				// Reads the same Messages key as ELEMENT_ATTR_PREREQUISITE_CONDITION.
	    				// createExecutableExtension instantiates the class named by that
	    				// attribute, and that class must implement ICondition for the cast to
	    				// succeed.
	    				if (preRequisite.getAttribute(Messages.getString("condition")) != null) {
	    					condition = (ICondition) preRequisite.createExecutableExtension(Messages.getString("condition"));
		    				// The optional parameter is passed to the condition only after the
		    				// condition is created. Without the attribute, setParam is never
		    				// called.
		    				String param = preRequisite.getAttribute(Messages.getString("PotentialAnnotationRegistry.conditionParams"));
		    				if (param != null) {
		    					condition.setParam(param);
		    				}
	    				}
					} catch (CoreException e) {
				        // A failed creation is logged, and the prerequisite is still added below
				        // with a null condition, so its attribute values are kept.
				        LoggingService.logException(InformantPlugin.getDefault(), e);
					}
	    			prereqs.add(new Prerequisite(preRequisiteAnnotations, condition));
	    		}
	    		
				// The flag is true only when isIdentifying exactly equals the Messages string for
				// true. Any other value gives false.
				PotentialAnnotation annotationInfo = new PotentialAnnotation( isIdentifying.equals(Messages.getString("true")), prereqs); //$NON-NLS-1$

				_potentialAnnotations.put(annoName, annotationInfo);
		    }	    
	    }
	    
	}

	/**
	 * Returns null for a name that no contribution declared.
	 */
	public PotentialAnnotation getPotentialAnnotation(String annoName) {
		return _potentialAnnotations.get(annoName);
	}
	
	/*
	 * Puts the value of the given attribute of the preRequisite element into the map,
	 * or the default value when the attribute is missing or empty.
	 * @param preRequisite
	 * @param element_attr_prerequisite
	 * @param preRequisiteAnnotations
	 * @param defaultValue
	 */
	private Map<String, String> createPreRequisteData(
			IConfigurationElement preRequisite,
			String element_attr_prerequisite,
			Map<String, String> preRequisiteAnnotations, String defaultValue) {
		
		// The attribute name doubles as the map key: for example, an annoLocation value is stored
		// under ELEMENT_ATTR_PREREQUISITE_ANNO_LOC. With defaultValue null, a missing or empty
		// attribute adds no key. The map passed in is changed in place and then returned.
		String preRequisiteVal = preRequisite.getAttribute(element_attr_prerequisite);
		if(preRequisiteVal != null && !preRequisiteVal.isEmpty()){
			preRequisiteAnnotations.put(element_attr_prerequisite, preRequisiteVal);
		} else if(defaultValue != null) {
			preRequisiteAnnotations.put(element_attr_prerequisite, defaultValue);
		}
		return preRequisiteAnnotations;
	}

	/**
	 * Reads every location child of one content-type element into the given map. The name
	 * attribute becomes the key, and the annoName attribute is split into the array of annotation
	 * names using the pattern from Messages. String.split drops trailing empty strings, so a list
	 * ending in a separator gives no empty last entry. A repeated location name replaces the
	 * earlier array, even when it comes from another contribution to the same map.
	 */
	private void getSourceArtifactInfo(IConfigurationElement contentType, Map<String, String[]> annotationsList)
	{
		IConfigurationElement[] location = contentType.getChildren(ELEMENT_LOCATION);
	    for(IConfigurationElement element : location) {
		   String locationName = element.getAttribute(ELEMENT_ATTR_LOCATION_NAME);
		   String annoList =  element.getAttribute(ELEMENT_ATTR_LOCATION_ANNOTATION_NAME);
		   String[] annotations = annoList.split(Messages.getString("annotationRegEx")); //$NON-NLS-1$
		   annotationsList.put(locationName, annotations);
		}
	
	}
	/**
	 * Synchronized so that concurrent first callers build the registry only once. Because the
	 * registry is built only once, extensions added to the platform afterwards are not picked up.
	 */
	public static synchronized PotentialAnnotationRegistry get()
	{
		if( null == _instance )
			_instance = new PotentialAnnotationRegistry();

		return _instance;
	}

	/**
	 * Each getter returns the registry's own map, not a copy, so a change one caller makes is seen
	 * by every other caller.
	 */
	public Map<String, String[]> getJwsAnnotationList()
	{	
		return _jwsAnnotations;
	}

	public Map<String, String[]> getJwsImplAnnotationList()
	{	
		return _jwsImplAnnotations;
	}

	public Map<String, String[]> getJwsInterfaceAnnotationList()
	{	
		return _jwsInterfaceAnnotations;
	}

	public Map<String, String[]> getJwsValueAddedAnnotations()
	{	
		return _jwsValueAddedAnnotations;
	}
	
	public Map<String, String[]> getJwsImplValueAddedAnnotations()
	{	
		return _jwsImplValueAddedAnnotations;
	}

	public Map<String, String[]> getJwsInterfaceValueAddedAnnotations()
	{	
		return _jwsInterfaceValueAddedAnnotations;
	}
	
	/**
	 * This is the same live map that getPotentialAnnotation reads from.
	 */
	public Map<String, PotentialAnnotation> getAllAnnotations() {
		return _potentialAnnotations;
	}

	public Map<String, String[]> getNetUIPageFlowControllerAnnotations()
	{	
		return _netUIPageFlowController;
	}

	public Map<String, String[]> getNetUISharedFlowControllerAnnotations()
	{	
		return _netUISharedFlowController;
	}
	public Map<String, String[]> getNetUIGlobalAppControllerAnnotations()
	{	
		return _netUIGlobalAppController;
	}

	/**
	 * Returns the map filled from the jsfBackingBean content type with the
	 * NetUIJsfBackingAnnotations feature.
	 */
	public Map<String, String[]> getNetUIJSPBackingAnnotations()
	{	
		return _netUIJSFBacking;
	}

	public Map<String, String[]> getNetUIFormBeanAnnotations()
	{	
		return _netUIFormBean;
	}

	public Map<String, String[]> getControlInterfaceAnnotations()
	{	
		return _controlInterface;
	}

	public Map<String, String[]> getControlInterfaceValueAddAnnotations()
	{	
		return _controlInterfaceValueAdd;
	}

	public Map<String, String[]> getControlImplementationAnnotations()
	{	
		return _controlImplementation;
	}

	public Map<String, String[]> getControlImplementationValueAddAnnotations()
	{	
		return _controlImplementationValueAdd;
	}

	public Map<String, String[]> getControlExtensionAnnotations()
	{	
		return _controlExtension;
	}

	public Map<String, String[]> getControlExtensionValueAddAnnotations()
	{	
		return _controlExtensionValueAdd;
	}
	
	public Map<String, String[]> getEJBEntityAnnotations()
	{	
		return _ejbEntity;
	}
	
	public Map<String, String[]> getEJBSessionAnnotations()
	{	
		return _ejbSession;
	}
	
	public Map<String, String[]> getEJBMessageAnnotations()
	{	
		return _ejbMessage;
	}
}
