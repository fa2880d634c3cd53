package com.bea.workshop.common.informant.metadata;

import java.util.ArrayList;
import java.util.List;

/**
 * A potential Annotation, holding whether it is identifying
 * and the prerequisites it depends on.
 */
public class PotentialAnnotation {

	private boolean _identifying;
	/**
	 * The constructor replaces this initial list, so passing null leaves getPrequisites returning
	 * null. The list is kept without copying.
	 */
	private List<Prerequisite> _prerequisites = new ArrayList<Prerequisite>();
	
	public PotentialAnnotation(boolean identifying, List<Prerequisite> prerequisites) {
		_identifying = identifying;
		_prerequisites = prerequisites;
	}
	
	public boolean isIdentifying() {
		return _identifying;
	}

	public List<Prerequisite> getPrequisites() {
		return _prerequisites;
	}
	
	
}
