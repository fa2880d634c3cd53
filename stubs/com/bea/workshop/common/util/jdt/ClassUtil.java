/*
 * Stand-in for the JDT helpers of the product's common utility plug-in, which is not part of this
 * project: only the member this plug-in calls.
 */
package com.bea.workshop.common.util.jdt;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public final class ClassUtil {

	private ClassUtil() {
	}

	/**
	 * Returns the type of the given fully qualified name in the project's Java model, or null when
	 * the project has none.
	 */
	public static IType getType(String fullyQualifiedName, IProject project) throws JavaModelException {
		return JavaCore.create(project).findType(fullyQualifiedName);
	}
}
