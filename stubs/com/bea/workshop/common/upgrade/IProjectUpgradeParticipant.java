/*
 * Stand-in for the project upgrade framework of the product's common plug-in, which is not part of
 * this project: only what a caller of a participant uses. No registry of participants, no wizard.
 */
package com.bea.workshop.common.upgrade;

import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Upgrades one aspect of a project made by an older release.
 */
public interface IProjectUpgradeParticipant {

	/**
	 * Tells whether the project needs this upgrade.
	 */
	boolean check(IProject project) throws CoreException;

	/**
	 * Lists the files the upgrade of the project touches.
	 */
	Set<Action> getActions(IProject project);

	void execute(IProject project, IProgressMonitor monitor) throws CoreException;

	/**
	 * One file that an upgrade creates, edits or deletes.
	 */
	final class Action {

		public enum Type {
			CREATE, EDIT, DELETE
		}

		private final Type _type;
		private final IFile _file;

		public Action(Type type, IFile file) {
			_type = type;
			_file = file;
		}

		public Type getType() {
			return _type;
		}

		public IFile getFile() {
			return _file;
		}
	}
}
