/*
 * Checks what PotentialAnnotationRegistry reads from the contributions of the two example bundles,
 * started once for the class. The first test asks that each of twenty per-content-type maps has a
 * class or method entry, and compares four entries with their expected ordered arrays. The second
 * checks the identifying flag, the prerequisite values with defaults filled in, and their
 * conditions. The third checks one condition that is built and one that is left null while its
 * values stay.
 */
package com.bea.workshop.common.informant.metadata;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.workshop.common.informant.informants.ConversationForCallbackServiceCondition;
import com.bea.workshop.common.informant.informants.MututallyExclusiveCondition;
import com.bea.workshop.example.Host;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PotentialAnnotationRegistryTest {

	/**
	 * Set in start before any test runs; every test reads the same registry.
	 */
	private static PotentialAnnotationRegistry registry;

	@BeforeAll
	static void start() throws Exception {
		Host.start("contributor", "faulty-contributor");
		registry = PotentialAnnotationRegistry.get();
	}

	@Test
	void eachContentTypeAndFeatureFillsItsOwnMapWithSplitLists() {
		List<Map<String, String[]>> maps = List.of(registry.getJwsAnnotationList(), registry.getJwsValueAddedAnnotations(),
				registry.getJwsInterfaceAnnotationList(), registry.getJwsInterfaceValueAddedAnnotations(),
				registry.getJwsImplAnnotationList(), registry.getJwsImplValueAddedAnnotations(),
				registry.getNetUIPageFlowControllerAnnotations(), registry.getNetUISharedFlowControllerAnnotations(),
				registry.getNetUIGlobalAppControllerAnnotations(), registry.getNetUIJSPBackingAnnotations(),
				registry.getNetUIFormBeanAnnotations(), registry.getControlInterfaceAnnotations(),
				registry.getControlInterfaceValueAddAnnotations(), registry.getControlImplementationAnnotations(),
				registry.getControlImplementationValueAddAnnotations(), registry.getControlExtensionAnnotations(),
				registry.getControlExtensionValueAddAnnotations(), registry.getEJBEntityAnnotations(),
				registry.getEJBSessionAnnotations(), registry.getEJBMessageAnnotations());
		// The loop index in the message tells which map lacks both keys.
		for (int i = 0; i < maps.size(); i++) {
			assertTrue(maps.get(i).containsKey(InformantsConstants.CLASS_DECLARATION)
					|| maps.get(i).containsKey(InformantsConstants.METHOD_DECLARATION), "map " + i);
		}
		// assertArrayEquals also checks order, so the registry must keep the names in the order
		// they were listed.
		assertArrayEquals(new String[] { "javax.jws.WebService", "weblogic.jws.WLHttpTransport", "weblogic.jws.WLHttpsTransport",
				"weblogic.jws.CallbackService" }, registry.getJwsAnnotationList().get(InformantsConstants.CLASS_DECLARATION));
		assertArrayEquals(new String[] { "weblogic.jws.Conversational" },
				registry.getJwsImplValueAddedAnnotations().get(InformantsConstants.CLASS_DECLARATION));
		assertArrayEquals(new String[] { "org.apache.beehive.controls.api.bean.Control", "org.apache.beehive.controls.api.context.Context" },
				registry.getControlImplementationAnnotations().get(InformantsConstants.FIELD_DECLARATION));
		assertArrayEquals(new String[] { "weblogic.ejbgen.CmrField" },
				registry.getEJBEntityAnnotations().get(InformantsConstants.METHOD_DECLARATION));
	}

	@Test
	void annotationsKeepTheirFlagAndPrerequisitesInOrderWithDefaults() {
		assertTrue(registry.getPotentialAnnotation(InformantsConstants.WEBSERVICE).isIdentifying());
		PotentialAnnotation conversation = registry.getPotentialAnnotation(InformantsConstants.WLCONVERSATION);
		assertFalse(conversation.isIdentifying());
		List<Prerequisite> prerequisites = conversation.getPrequisites();
		// There are two prerequisites in contribution order: a sameNode WebMethod with no
		// condition, then a sameFile one that names no annotation and whose condition is
		// ConversationForCallbackServiceCondition.
		assertEquals(2, prerequisites.size());
		// Both maps also hold typeFlavor any and typeLocation any, expected here as the values
		// filled in for absent attributes.
		assertEquals(Map.of("annoName", InformantsConstants.WEBMETHOD, "annoLocation", "sameNode", "typeFlavor", "any",
				"typeLocation", "any"), prerequisites.get(0).getValues());
		assertNull(prerequisites.get(0).getCondition());
		assertEquals(Map.of("annoLocation", "sameFile", "typeFlavor", "any", "typeLocation", "any"),
				prerequisites.get(1).getValues());
		assertInstanceOf(ConversationForCallbackServiceCondition.class, prerequisites.get(1).getCondition());
		// WLCALLBACK's first prerequisite names WebService with the sameFile location.
		assertEquals(Map.of("annoName", InformantsConstants.WEBSERVICE, "annoLocation", "sameFile", "typeFlavor", "any",
				"typeLocation", "any"), registry.getPotentialAnnotation(InformantsConstants.WLCALLBACK).getPrequisites().get(0).getValues());
		// Single values can be read through the registry's public attribute-name constants, here a
		// field type and a type flavor.
		assertEquals("weblogic.wsee.jws.JwsContext", registry.getPotentialAnnotation("weblogic.jws.Context").getPrequisites().get(0)
				.getValues().get(PotentialAnnotationRegistry.ELEMENT_ATTR_PREREQUISITE_FIELD_TYPE));
		assertEquals("interface", registry.getPotentialAnnotation(InformantsConstants.WLCALLBACKSERVICE).getPrequisites().get(0)
				.getValues().get(PotentialAnnotationRegistry.ELEMENT_ATTR_PREREQUISITE_TYPE_FLAVOR));
		// An unregistered name gives null rather than an empty annotation.
		assertNull(registry.getPotentialAnnotation("javax.jws.Unknown"));
	}

	@Test
	void conditionsAreCreatedWithTheirParameterOrLoggedAndLeftNull() {
		Prerequisite transport = registry.getPotentialAnnotation(InformantsConstants.WLHTTPTRANSPORT).getPrequisites().get(0);
		assertInstanceOf(MututallyExclusiveCondition.class, transport.getCondition());

		// example.Faulty comes from faulty-contributor; its condition is null, while its values
		// such as annoName are still read.
		Prerequisite faulty = registry.getPotentialAnnotation("example.Faulty").getPrequisites().get(0);
		assertNull(faulty.getCondition());
		assertEquals(InformantsConstants.WEBSERVICE, faulty.getValues().get("annoName"));
	}
}
