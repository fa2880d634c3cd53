/*
 * Exercises BaseInformant through ExampleInformant over the fixture sources. One test maps the
 * informant to the JWS content type and reads what the mapped instance offers for a type. Another
 * reads the property sets offered for control members. Two tests run single annotations through
 * doPreRequisites on pairs of nodes, one allowed and one refused, and the last passes an
 * Annotation node. The helpers turn offered metadata into comparable strings and build
 * one-candidate lists, so each check looks at a single allowed flag.
 */
package com.bea.workshop.common.informant.informants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.common.informant.metadata.InformantAttributeMetadata;
import com.bea.workshop.common.informant.metadata.InformantsConstants;
import com.bea.workshop.common.informant.metadata.PotentialAnnotationRegistry;
import com.bea.workshop.common.informant.registry.AnnotationInformantRegistry;
import com.bea.workshop.common.informant.util.ASTUtil;
import com.bea.workshop.example.ExampleInformant;
import com.bea.workshop.example.Fixture;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.Annotation;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.junit.jupiter.api.Test;

class BaseInformantTest {

	private final BaseInformant informant = new ExampleInformant();

	/**
	 * Renders each metadata by its toString and adds " refused" when isAllowed is false, so
	 * allowed and refused entries compare in one list.
	 */
	private static List<String> names(List<InformantAnnotationMetadata> metadata) {
		List<String> names = new ArrayList<String>();
		for (InformantAnnotationMetadata anno : metadata) {
			names.add(anno + (anno.isAllowed() ? "" : " refused"));
		}
		return names;
	}

	/** Whether the registered annotation's pre-requisites allow it on the node. */
	private boolean allowed(String annotation, String type, String name) throws Exception {
		BodyDeclaration node = Fixture.node(type, name);
		// The DOM root of a fixture node is a CompilationUnit, and its Java element is the
		// ICompilationUnit that doPreRequisites takes as its unit.
		ICompilationUnit unit = (ICompilationUnit) ((org.eclipse.jdt.core.dom.CompilationUnit) node.getRoot()).getJavaElement();
		// The node's own annotations are passed as the existing ones; get(0) is the single
		// candidate built by candidate.
		return informant.doPreRequisites(candidate(annotation), ASTUtil.getAnnotationList(node), unit, node).get(0).isAllowed();
	}

	/** The registered annotation's metadata, alone in the list doPreRequisites takes. */
	private Vector<InformantAnnotationMetadata> candidate(String annotation) {
		Vector<InformantAnnotationMetadata> metadata = new Vector<InformantAnnotationMetadata>();
		// buildAnnoMetadata gets the name, the registry's PotentialAnnotation for that name and an
		// empty list; a name the registry lacks would pass null as the second argument.
		metadata.add(informant.buildAnnoMetadata(annotation, PotentialAnnotationRegistry.get().getPotentialAnnotation(annotation), List.of()));
		return metadata;
	}

	@Test
	void informantListsExistingAnnotationsOnceThenTheCandidatesLeft() throws Exception {
		// Mapping the class for the fixture project makes the registry create an instance, and
		// index 0 takes the first one it returns.
		AnnotationInformantRegistry.getInstance().addInformantMapping(Fixture.project(), InformantsConstants.JWS, ExampleInformant.class);
		IAnnotationInformant mapped = AnnotationInformantRegistry.getInstance().getInformants(Fixture.project(), InformantsConstants.JWS)[0];
		BodyDeclaration hello = Fixture.node("svc.Hello", "Hello");
		ICompilationUnit unit = Fixture.project().findType("svc.Hello").getCompilationUnit();
		// Selection and content type are null; ExampleInformant ignores both and picks its list
		// from the node's JWS content type.
		List<InformantAnnotationMetadata> offered = mapped.getAnnotations(hello, null, null, ASTUtil.getAnnotationList(hello), unit);

		// The expected order is the two annotations Hello already carries, then WLHttpsTransport,
		// which is offered but refused.
		assertEquals(List.of("javax.jws.WebService", "weblogic.jws.WLHttpTransport", "weblogic.jws.WLHttpsTransport refused"), names(offered));
		assertTrue(offered.get(0).isIdentifying());
		List<String> attributes = new ArrayList<String>();
		for (InformantAttributeMetadata attribute : offered.get(0).getAttributeDetail()) {
			attributes.add(attribute + "=" + attribute.getDefaultValue() + "/" + attribute.getSymbolicDefault());
		}
		// The list is sorted because only the set is checked. Both defaults are empty, while the
		// symbolic defaults are svc.Greeter and Hello, the latter matching the name attribute on
		// Hello's WebService.
		assertEquals(List.of("endpointInterface=/svc.Greeter", "name=/Hello"), attributes.stream().sorted().toList());
		// The refused candidate at index 2 carries no attribute detail.
		assertEquals(List.of(), offered.get(2).getAttributeDetail().stream().map(Object::toString).toList());
	}

	@Test
	void propertySetsOfControlInterfacesAreOfferedWhereTheirTargetFits() throws Exception {
		// Field ctl in svc.Impl gets the Anywhere and OnField sets of svc.Ctl, type Ext gets
		// Anywhere and OnType, and field target gets none.
		assertEquals(List.of("svc.Ctl.Anywhere", "svc.Ctl.OnField"),
				names(informant.getUserDefinedPropertySets(Fixture.node("svc.Impl", "ctl"), null, List.of())).stream().sorted().toList());
		assertEquals(List.of("svc.Ctl.Anywhere", "svc.Ctl.OnType"),
				names(informant.getUserDefinedPropertySets(Fixture.node("svc.Ext", "Ext"), null, List.of())).stream().sorted().toList());
		assertEquals(List.of(), informant.getUserDefinedPropertySets(Fixture.node("svc.Impl", "target"), null, List.of()));
		// Looks up the OnField set again to read its first attribute, size, whose default and
		// symbolic default are both 3.
		InformantAttributeMetadata size = informant.getUserDefinedPropertySets(Fixture.node("svc.Impl", "ctl"), null, List.of())
				.stream().filter(set -> set.toString().endsWith("OnField")).findFirst().get().getAttributeDetail().get(0);
		assertEquals("size 3 3", size + " " + size.getDefaultValue() + " " + size.getSymbolicDefault());
	}

	@Test
	void eachKindOfPrerequisiteAllowsAndRefuses() throws Exception {
		// Each pair gives one node where the named prerequisite kind holds and one where it fails;
		// the trailing comment names the kind.
		assertTrue(allowed(InformantsConstants.WEBMETHOD, "svc.Hello", "greet")); // parentNode
		assertFalse(allowed(InformantsConstants.WEBMETHOD, "svc.NoConv", "stop"));
		assertTrue(allowed(InformantsConstants.WLCALLBACK, "svc.Conv", "text")); // sameFile, the default
		assertFalse(allowed(InformantsConstants.WLCALLBACK, "svc.NoConv", "text2"));
		assertTrue(allowed(InformantsConstants.WEBRESULT, "svc.Greeter", "greet")); // sameNode
		assertFalse(allowed(InformantsConstants.WEBRESULT, "svc.Greeter", "bye"));
		assertTrue(allowed("weblogic.jws.Context", "svc.Conv", "context")); // field type
		assertFalse(allowed("weblogic.jws.Context", "svc.Conv", "text"));
		assertTrue(allowed(InformantsConstants.CONTROL_INTERFACE_ANNOTATION, "svc.Ctl", "Ctl")); // type flavor
		assertFalse(allowed(InformantsConstants.CONTROL_INTERFACE_ANNOTATION, "svc.Impl", "Impl"));
		assertTrue(allowed(InformantsConstants.CONTROL_IMPLEMENTATION_ANNOTATION, "svc.Impl", "Impl"));
		assertFalse(allowed(InformantsConstants.CONTROL_IMPLEMENTATION_ANNOTATION, "svc.Ctl", "Ctl"));
		assertTrue(allowed(InformantsConstants.WEBSERVICE, "svc.Conv", "Conv")); // type location
		assertFalse(allowed(InformantsConstants.WEBSERVICE, "svc.Conv", "Cb"));
		assertTrue(allowed(InformantsConstants.WLCALLBACKSERVICE, "svc.Conv", "Cb"));
		assertFalse(allowed(InformantsConstants.WLCALLBACKSERVICE, "svc.Greeter", "Greeter"));
		// InnerClass lies in svc.Conv like Cb, yet it is refused.
		assertFalse(allowed(InformantsConstants.WLCALLBACKSERVICE, "svc.Conv", "InnerClass"));
	}

	@Test
	void eachConditionAllowsAndRefusesOnTheCaseItDescribes() throws Exception {
		// Same pattern for annotations whose prerequisites carry a condition; where three checks
		// are made, the annotation is refused on two different nodes.
		assertTrue(allowed(InformantsConstants.WLHTTPSTRANSPORT, "svc.Conv", "Conv"));
		assertFalse(allowed(InformantsConstants.WLHTTPSTRANSPORT, "svc.Hello", "Hello"));
		assertTrue(allowed("weblogic.ejbgen.Relation", "svc.Ejb", "Ejb"));
		assertFalse(allowed("weblogic.ejbgen.Relation", "svc.Ejb", "NoCmr"));
		assertTrue(allowed(InformantsConstants.WLCONVERSATION, "svc.Conv", "done"));
		assertFalse(allowed(InformantsConstants.WLCONVERSATION, "svc.NoConv", "done2"));
		assertFalse(allowed(InformantsConstants.WLCONVERSATION, "svc.Conv", "modeOf"));
		assertTrue(allowed(InformantsConstants.ANNO_EXTERNAL_CALLBACK_TARGET_CALLBACK_SECURITY, "svc.Impl", "onTarget"));
		assertFalse(allowed(InformantsConstants.ANNO_EXTERNAL_CALLBACK_TARGET_CALLBACK_SECURITY, "svc.Impl", "onOther"));
		assertFalse(allowed(InformantsConstants.ANNO_EXTERNAL_CALLBACK_TARGET_CALLBACK_SECURITY, "svc.Impl", "onGone"));
		assertFalse(allowed(InformantsConstants.ANNO_EXTERNAL_CALLBACK_TARGET_CALLBACK_SECURITY, "svc.Impl", "onKind"));
	}

	@Test
	void anAnnotationNodeIsReturnedUnchanged() throws Exception {
		// The node is itself an Annotation, the first one on method stop of svc.NoConv.
		Annotation annotation = ASTUtil.getAnnotationList(Fixture.node("svc.NoConv", "stop")).get(0);
		Vector<InformantAnnotationMetadata> metadata = candidate(InformantsConstants.WEBMETHOD);
		// The flag is set to refused beforehand, so a flag that doPreRequisites leaves untouched
		// stays visible.
		metadata.get(0).setAllowed(false);
		// For an Annotation node, doPreRequisites hands back the same vector and keeps the flag
		// false, even with empty existing annotations and a null unit.
		assertSame(metadata, informant.doPreRequisites(metadata, List.of(), null, annotation));
		assertFalse(metadata.get(0).isAllowed());
	}
}
