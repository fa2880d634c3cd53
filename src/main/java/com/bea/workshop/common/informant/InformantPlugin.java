package com.bea.workshop.common.informant;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator class controls the common.informant plugin lifecycle
 */
public class InformantPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.bea.workshop.common.informant"; //$NON-NLS-1$

	// The shared instance
	private static InformantPlugin _plugin;

	/**
	 * The constructor
	 */
	public InformantPlugin() {
		// The shared instance is set when the platform constructs the activator, so getDefault can
		// be used before start runs.
		_plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Cleared only after super.stop, so getDefault returns null once the plug-in has stopped;
		// callers that log through it then pass null.
		_plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static InformantPlugin getDefault() {
		return _plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Creates an error status for this plug-in with the given message and exception.
	 */
	public static IStatus createErrorStatus(String msg, Exception e) {
		// Code 0 is fixed; statuses are told apart by message and exception only.
		return new Status(IStatus.ERROR, PLUGIN_ID, 0, msg, e);
	}
}
