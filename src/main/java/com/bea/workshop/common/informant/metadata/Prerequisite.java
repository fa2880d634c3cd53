/*
 * Holds one pre-requisite read by PotentialAnnotationRegistry: its attribute values keyed by
 * attribute name, and a condition that may be null.
 */
package com.bea.workshop.common.informant.metadata;

import java.util.Map;

public class Prerequisite {
	
	private ICondition _condition;
	private Map<String, String> _values;

	public Prerequisite(Map<String, String> values, ICondition condition) {
		_values = values;
		_condition = condition;
	}

	public Map<String, String> getValues() {
		return _values;
	}

	public ICondition getCondition() {
		return _condition;
	}
	
}
