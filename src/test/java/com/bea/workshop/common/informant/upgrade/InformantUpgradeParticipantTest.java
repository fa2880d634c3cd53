/*
 * Runs InformantUpgradeParticipant on a project. With no old preference file, check is false and
 * execute writes nothing. Once the old file is written, check is true and the first actions delete
 * it and then create or edit the new file. Executing moves the mappings and renames the
 * com.bea.wlw prefixes, after which the registry builds the mapped informant.
 */
package com.bea.workshop.common.informant.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.workshop.common.informant.metadata.InformantsConstants;
import com.bea.workshop.common.informant.registry.AnnotationInformantRegistry;
import com.bea.workshop.common.upgrade.IProjectUpgradeParticipant;
import com.bea.workshop.example.ExampleInformant;
import com.bea.workshop.example.Host;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.jupiter.api.Test;
import org.osgi.service.prefs.Preferences;

class InformantUpgradeParticipantTest {

	private static final String OLD = ".settings/com.bea.wlw.informant.prefs";
	private static final String NEW = ".settings/com.bea.workshop.common.informant.prefs";

	/**
	 * Compares only the first two actions, each as its type and project-relative path.
	 */
	private static List<String> firstActions(IProjectUpgradeParticipant upgrade, IProject project) {
		return upgrade.getActions(project).stream().limit(2).map(a -> a.getType() + " " + a.getFile().getProjectRelativePath()).toList();
	}

	@Test
	void movesOldMappingsToTheNewNodeWhereTheRegistryFindsThem() throws Exception {
		Host.start("contributor", "faulty-contributor");
		IJavaProject javaProject = Host.javaProject("upgrade");
		IProject project = javaProject.getProject();
		IProjectUpgradeParticipant upgrade = new InformantUpgradeParticipant();
		assertFalse(upgrade.check(project));
		upgrade.execute(project, null);
		assertFalse(project.getFile(NEW).exists());

		// Old keys and class names begin with com.bea.wlw; after the move, the first key is read
		// as InformantsConstants.JWS.
		Host.write(project, OLD, "informants/com.bea.wlw.webservices.core.webServiceSource=com.bea.wlw.example.ExampleInformant,com.bea.wlw.x.Other,\n"
				+ "informants/com.bea.wlw.a.com.bea.wlw.b=c,\n");
		assertTrue(upgrade.check(project));
		assertEquals(List.of("DELETE " + OLD, "CREATE " + NEW), firstActions(upgrade, project));
		// Once the new file exists, its action becomes EDIT instead of CREATE.
		Host.write(project, NEW, "informants/JwsInterface=com.bea.workshop.example.ExampleInformant,\n");
		assertEquals(List.of("DELETE " + OLD, "EDIT " + NEW), firstActions(upgrade, project));

		upgrade.execute(project, null);
		assertFalse(upgrade.check(project));
		assertFalse(project.getFile(OLD).exists());
		Preferences node = new ProjectScope(project).getNode("com.bea.workshop.common.informant/informants");
		// Each com.bea.wlw prefix in the value is rewritten to com.bea.workshop.
		assertEquals("com.bea.workshop.example.ExampleInformant,com.bea.workshop.x.Other,", node.get(InformantsConstants.JWS, null));
		// In a key only the leading com.bea.wlw is rewritten; the inner one stays.
		assertEquals("c,", node.get("com.bea.workshop.a.com.bea.wlw.b", null));
		// The entry already in the new file survives the move.
		assertEquals("com.bea.workshop.example.ExampleInformant,", node.get(InformantsConstants.JWS_INTERFACE, null));
		assertInstanceOf(ExampleInformant.class, AnnotationInformantRegistry.getInstance().getInformants(javaProject, InformantsConstants.JWS)[0]);
	}
}
