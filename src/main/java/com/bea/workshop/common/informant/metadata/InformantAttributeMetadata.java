package com.bea.workshop.common.informant.metadata;

/**
 * Lightweight Object for the purpose of maintaining an
 * Annotations attribute state.
 * 
 *
 */
public class InformantAttributeMetadata {
    
	private String _attributeName;
	private boolean _isEnabled;
	private String _defaultValue;
    private Object _symbolicDefault;
	/**
	 * Creates the metadata of an annotation attribute.
	 * @param attributeName
	 * @param isEnabled
	 * @param defaultVal
	 * @param symbDefault
	 */
	public InformantAttributeMetadata(String attributeName, boolean isEnabled, String defaultVal, String symbDefault) {
        super();
		_attributeName = attributeName;
		_isEnabled = isEnabled;
		_defaultValue = defaultVal;
        // symbDefault arrives as a String, but the field and its setter accept any Object. Callers
        // of getSymbolicDefault must not assume a String.
        _symbolicDefault = symbDefault;
	}
	
	public String getAttributeName() {
		return _attributeName;
	}
	public void setAttributeName(String name) {
		_attributeName = name;
	}
	
	public String getDefaultValue() {
		return _defaultValue;
	}
	public void setDefaultValue(String value) {
		_defaultValue = value;
	}

	public boolean isEnabled() {
		return _isEnabled;
	}

    public void setIsEnabled(boolean isEnabled) {
        this._isEnabled = isEnabled;
    }

	
	/**
	 * Get the default value as a symbolic reference to a value known to be available
	 * Used to return references to symbolics values such as enums
	 * @return the symbolic default value or null
	 */
	public Object getSymbolicDefault() {
		return _symbolicDefault;
	}
	
	/**
	 * @param symbolicDefault the symbolicDefault to set
	 */
	public void setSymbolicDefault(Object symbolicDefault) {
		this._symbolicDefault = symbolicDefault;
	}
	
	/**
	 * An internal flag to indicate if this attribute is inherited
	 */
	private boolean _inherited = false;
	/**
	 * False unless setInherited is called; the constructor never sets it.
	 */
	public boolean isInherited() {
		return _inherited;
	}

	public void setInherited(boolean inherited) {
		this._inherited = inherited;
	}

	@Override
    public String toString() {        
        // Returns null when no attribute name was given.
        return _attributeName;
    }
	
	
	
}
