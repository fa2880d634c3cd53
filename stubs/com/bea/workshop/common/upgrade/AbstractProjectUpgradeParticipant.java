/*
 * Stand-in for the project upgrade framework of the product's common plug-in, which is not part of
 * this project: only what a caller of a participant uses.
 */
package com.bea.workshop.common.upgrade;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;

/**
 * Base of upgrade participants: a participant adds its actions in prepare.
 */
public abstract class AbstractProjectUpgradeParticipant implements IProjectUpgradeParticipant {

	/**
	 * Collects the actions of the project, in the order prepare adds them.
	 */
	public Set<Action> getActions(IProject project) {
		Set<Action> actions = new LinkedHashSet<Action>();
		prepare(project, actions);
		return actions;
	}

	protected abstract void prepare(IProject project, Set<Action> actions);
}
