/*
 * Maps two class names to the JWS content type of a fresh project, one existing and one not. It
 * then checks that getInformants builds only the existing one and that both names are written to
 * the project's preference file. Other content types and a null project give no informants, and
 * removing the instance empties the list.
 */
package com.bea.workshop.common.informant.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.workshop.common.informant.informants.IAnnotationInformant;
import com.bea.workshop.common.informant.metadata.InformantsConstants;
import com.bea.workshop.example.ExampleInformant;
import com.bea.workshop.example.Host;

import org.eclipse.jdt.core.IJavaProject;
import org.junit.jupiter.api.Test;

class AnnotationInformantRegistryTest {

	@Test
	void mappingsAreKeptInTheProjectSettingsAndUnknownNamesSkipped() throws Exception {
		Host.start("contributor", "faulty-contributor");
		IJavaProject project = Host.javaProject("registry");
		AnnotationInformantRegistry registry = AnnotationInformantRegistry.getInstance();
		registry.addInformantMapping(project, InformantsConstants.JWS, ExampleInformant.class);
		// This name has no loadable class; it is still stored, but it is skipped when informants
		// are built.
		registry.addInformantMapping(project, InformantsConstants.JWS, "com.bea.workshop.example.Missing");

		IAnnotationInformant[] informants = registry.getInformants(project, InformantsConstants.JWS);
		assertEquals(1, informants.length);
		assertInstanceOf(ExampleInformant.class, informants[0]);
		String settings = new String(project.getProject().getFile(".settings/com.bea.workshop.common.informant.prefs")
				.getContents().readAllBytes());
		// Names are stored under informants/ plus the content type as a comma-separated list, each
		// name followed by a comma, in the order they were added.
		assertTrue(settings.contains("informants/" + InformantsConstants.JWS
				+ "=com.bea.workshop.example.ExampleInformant,com.bea.workshop.example.Missing,"), settings);
		assertEquals(0, registry.getInformants(project, InformantsConstants.JWS_INTERFACE).length);
		assertEquals(0, registry.getInformants(null, InformantsConstants.JWS).length);

		registry.removeInformantMapping(project, InformantsConstants.JWS, informants[0]);
		assertEquals(0, registry.getInformants(project, InformantsConstants.JWS).length);
	}
}
