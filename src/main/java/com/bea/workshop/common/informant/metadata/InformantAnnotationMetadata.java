/*
 * Mutable holder for one annotation's state as an informant reports it: its fully qualified name,
 * flags for identifying, deprecated, allowed, enabled and parent, its prerequisites, per-attribute
 * metadata, and an optional super annotation with its name. Every public constructor delegates to
 * one private constructor that sets the parent flag to false, and only setParent changes it
 * afterwards. The getters return the stored lists themselves, so callers share them by reference.
 */
package com.bea.workshop.common.informant.metadata;

import java.util.List;

import org.eclipse.jdt.core.dom.Annotation;

/**
 * Lightweight Object for the purpose of maintaining an
 * Annotations state.
 * 
 *
 */
public class InformantAnnotationMetadata 
{	
	private String _fullyQualAnnName;
	private boolean _identifying;
    private boolean _deprecated;
    /**
     * Each constructor overwrites _isAllowed, while _enabled stays true until setEnabled is
     * called.
     */
    private boolean _isAllowed = true;
	private List<Prerequisite> _preRequisites;
    private boolean _isParent;
	private List<InformantAttributeMetadata> _attributeDetail;
	private boolean _enabled = true;
	/**
	 * Set only by the constructor that takes superAnnotation and superName; it is null otherwise
	 * and has no setter.
	 */
	private Annotation _superAnnotation;
	private String _superName;
	
	/**
	 * Gives the same result as the six-argument public constructor.
	 */
	@Deprecated	
    public InformantAnnotationMetadata(String fullyQualAnnName, boolean potential, boolean identifying,
            boolean deprecated, List<Prerequisite> preRequisites, 
            boolean isAllowed, List<InformantAttributeMetadata> attributeDetail) 
	{   
		// the potential flag is ignored; this is never a parent
		this(fullyQualAnnName, identifying, deprecated,
	            preRequisites, isAllowed, attributeDetail, false);
	}

	public InformantAnnotationMetadata(String fullyQualAnnName, boolean identifying,
			boolean deprecated, List<Prerequisite> preRequisites,
			boolean isAllowed, List<InformantAttributeMetadata> attributeDetail,
			Annotation superAnnotation, String superName) 
	{	   
		this(fullyQualAnnName, identifying, deprecated,
	            preRequisites, isAllowed, attributeDetail, false);
		_superAnnotation = superAnnotation;
		_superName = superName;
	}

    public InformantAnnotationMetadata(String fullyQualAnnName, boolean identifying, boolean deprecated, List<Prerequisite> preRequisites, boolean isAllowed, List<InformantAttributeMetadata> attributeDetail) 
    {   
        this(fullyQualAnnName, identifying, deprecated,
                    preRequisites, isAllowed, attributeDetail, false);
    }
    
    private InformantAnnotationMetadata(String fullyQualAnnName, boolean identifying, boolean deprecated,
            List<Prerequisite> preRequisites, boolean isAllowed, List<InformantAttributeMetadata> attributeDetail, boolean isParent) 
    {
        // The assert fires only when assertions are enabled with -ea; otherwise a null list is
        // stored and getPreRequisites returns null.
        assert preRequisites != null:"This should never be null. Pass in an empty list";
		_fullyQualAnnName = fullyQualAnnName;
		_identifying = identifying;
		_deprecated = deprecated;
		_preRequisites = preRequisites;
		_isAllowed = isAllowed;
		_attributeDetail = attributeDetail;
        _isParent = isParent;
	}
	
	public Annotation getSuperAnnotation() {
		return _superAnnotation;
	}

	public boolean isEnabled() {
		return _enabled;
	}

	public void setEnabled(boolean enabled) {
		this._enabled = enabled;
	}
	
	public boolean isDeprecated() {
		return _deprecated;
	}

	public void setDeprecated(boolean deprecated) {
		this._deprecated = deprecated;
	}

	public String getFullyQualifiedAnnoName() {
		return _fullyQualAnnName;
	}
	
	public void setFullyQualifiedAnnoName(String qualAnnName) {
		_fullyQualAnnName = qualAnnName;
	}

	public boolean isIdentifying() {
		return _identifying;
	}
	
	public void setIdentifying(boolean identifying) {
		_identifying = identifying;
	}

	public List<InformantAttributeMetadata> getAttributeDetail() {
		return _attributeDetail;
	}
	
	public void setAttributeDetail(List<InformantAttributeMetadata> detail) {
		_attributeDetail = detail;
	}
	
	public List<Prerequisite> getPreRequisites() {
		return _preRequisites;
	}

    public boolean isAllowed() {
        return _isAllowed;
    }

    public void setAllowed(boolean allowed) {
        this._isAllowed = allowed;
    }
    
    public boolean isParent() {    
        return _isParent;
    }
    public void setParent(boolean parent) {      
        this._isParent = parent;
    }

    /**
     * Gives only the qualified name, so a list of these prints as its annotation names, whatever
     * their flags.
     */
    @Override
    public String toString() {       
        return _fullyQualAnnName;
    }

	public String getSuperName() {
		return _superName;
	}
}
