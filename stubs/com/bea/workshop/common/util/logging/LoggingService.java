/*
 * Stand-in for the logging service of the product's common utility plug-in, which is not part of
 * this project: only the members this plug-in calls, logging to the Eclipse platform log.
 */
package com.bea.workshop.common.util.logging;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public final class LoggingService {

	private LoggingService() {
	}

	public static void logException(Plugin plugin, Exception e) {
		logException(plugin, e, e.getMessage());
	}

	/**
	 * Logs an error status with the exception to the plug-in's log. A null plug-in (one that has
	 * stopped) logs to the log of the bundle this class came from.
	 */
	public static void logException(Plugin plugin, Exception e, String message) {
		ILog log = plugin != null ? plugin.getLog() : Platform.getLog(LoggingService.class);
		log.log(new Status(IStatus.ERROR, log.getBundle().getSymbolicName(), message, e));
	}
}
