/*
 * Checks the plug-in's life cycle inside a started host. After Host.start with the two
 * contributors, the plug-in's bundle is active, getDefault returns the plug-in of that bundle and
 * both extension points exist. Stopping the bundle then clears getDefault, and starting it again
 * restores it.
 */
package com.bea.workshop.common.informant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bea.workshop.example.Host;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

class InformantPluginTest {

	@Test
	void startsInItsHostWithBothExtensionPoints() throws Exception {
		Host.start("contributor", "faulty-contributor");
		Bundle bundle = Platform.getBundle(InformantPlugin.PLUGIN_ID);
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertEquals(bundle, InformantPlugin.getDefault().getBundle());
		assertNotNull(Platform.getExtensionRegistry().getExtensionPoint(InformantPlugin.PLUGIN_ID, "PotentialAnnotations"));
		assertNotNull(Platform.getExtensionRegistry().getExtensionPoint(InformantPlugin.PLUGIN_ID, "AnnotationInformants"));

		// Stop and start both act on the bundle object fetched above.
		bundle.stop();
		assertNull(InformantPlugin.getDefault());
		bundle.start();
		assertEquals(bundle, InformantPlugin.getDefault().getBundle());
	}
}
