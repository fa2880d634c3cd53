/*
 * Tests ASTUtil on nodes of the fixture sources. It covers the JWS content type number of a unit
 * and the annotations inherited from the super class and super interfaces together with their
 * declaring type. It also covers attribute values and annotation names read from source, and
 * simple type names resolved through a unit.
 */
package com.bea.workshop.common.informant.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.workshop.example.Fixture;

import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.junit.jupiter.api.Test;

class ASTUtilTest {

	@Test
	void jwsContentTypeTellsTheThreeKindsOfUnit() throws Exception {
		// Conv gives 0, Greeter 1 and Hello 2; an empty compilation unit made from a new AST also
		// gives 0.
		assertEquals(0, ASTUtil.getJWSContentType(Fixture.node("svc.Conv", "start")));
		assertEquals(1, ASTUtil.getJWSContentType(Fixture.node("svc.Greeter", "greet")));
		assertEquals(2, ASTUtil.getJWSContentType(Fixture.node("svc.Hello", "Hello")));
		assertEquals(0, ASTUtil.getJWSContentType(AST.newAST(AST.getJLSLatest(), false).newCompilationUnit()));
	}

	@Test
	void inheritedAnnotationsComeFromTheSuperClassAndInterfaces() throws Exception {
		TypeDeclaration hello = (TypeDeclaration) Fixture.node("svc.Hello", "Hello");
		// Each map goes from annotation name to the type that declares it; the unit argument is
		// null throughout.
		assertEquals(Map.of("weblogic.jws.Conversational", "svc.Base"), ASTUtil.getAnnotationsOnTypeDecForSuperClass(null, hello));
		assertEquals(Map.of("javax.jws.WebService", "svc.Greeter"), ASTUtil.getAnnotationsOnTypeDecForSuperInterfaces(null, hello));
		assertEquals(Map.of("java.lang.Deprecated", "svc.Base"), ASTUtil.getAnnotationsOnMethodForSuperClass(null, Fixture.node("svc.Hello", "based")));
		// For greet the super class gives nothing, while the interface Greeter gives WebMethod.
		assertEquals(Map.of(), ASTUtil.getAnnotationsOnMethodForSuperClass(null, Fixture.node("svc.Hello", "greet")));
		assertEquals(Map.of("javax.jws.WebMethod", "svc.Greeter"), ASTUtil.getAnnotationsOnMethodForSuperInterfaces(null, Fixture.node("svc.Hello", "greet")));
		assertEquals(Map.of("java.lang.Deprecated", "svc.Base"), ASTUtil.getAnnotationsOnFieldForSuperClass(null, Fixture.node("svc.Hello", "old")));
		assertEquals(Map.of("java.lang.Deprecated", "svc.Greeter"), ASTUtil.getAnnotationsOnFieldForSuperInterfaces(null, Fixture.node("svc.Hello", "NAME")));
		// Field old inherits Deprecated from Base but nothing from the interfaces, and a type
		// declaration passed to the field lookup gives null, not an empty map.
		assertEquals(Map.of(), ASTUtil.getAnnotationsOnFieldForSuperInterfaces(null, Fixture.node("svc.Hello", "old")));
		assertNull(ASTUtil.getAnnotationsOnFieldForSuperClass(null, hello));
	}

	@Test
	void attributeValuesAndAnnotationNamesAtANodeOrInTheUnit() throws Exception {
		BodyDeclaration hello = Fixture.node("svc.Hello", "Hello");
		assertEquals("Hello", ASTUtil.getAttributeValue(ASTUtil.getAnnotation(hello, "javax.jws.WebService"), "name"));
		// serviceName is not set on Hello's WebService, so its value is null.
		assertNull(ASTUtil.getAttributeValue(ASTUtil.getAnnotation(hello, "javax.jws.WebService"), "serviceName"));
		assertEquals("START", ASTUtil.getAttributeValue(ASTUtil.getAnnotation(Fixture.node("svc.Conv", "start"), "weblogic.jws.Conversation"), "value"));
		// A class literal comes back with its .class suffix.
		assertEquals("svc.CallbackTarget.Ev.class", ASTUtil.getAttributeValue(ASTUtil.getAnnotationList(Fixture.node("svc.Impl", "onTarget")).get(0), "eventSet"));
		assertEquals(List.of("javax.jws.WebService", "weblogic.jws.WLHttpTransport"), ASTUtil.getAllAnnotationNamesForBodyDeclaration(hello));
		assertTrue(ASTUtil.hasAnnotation(hello, "weblogic.jws.WLHttpTransport"));
		// Conv's unit holds only WebService. The parent of Cb carries that same annotation, while
		// the top-level Conv has no parent declaration and gives an empty list.
		assertEquals(List.of("javax.jws.WebService"), ASTUtil.getAllAnnotationNamesInCompilationUnit(Fixture.node("svc.Conv", "done")));
		assertEquals(List.of("javax.jws.WebService"), ASTUtil.getAllAnnotationsNamesForParentBodyDeclaration(Fixture.node("svc.Conv", "Cb")));
		assertEquals(List.of(), ASTUtil.getAllAnnotationsNamesForParentBodyDeclaration(Fixture.node("svc.Conv", "Conv")));
	}

	@Test
	void simpleTypeNamesResolveThroughTheUnit() throws Exception {
		ICompilationUnit unit = Fixture.project().findType("svc.Hello").getCompilationUnit();
		assertEquals("svc.Greeter", ASTUtil.getResolvedType("Greeter", unit).getFullyQualifiedName());
		assertEquals("javax.jws.WebMethod", ASTUtil.getResolvedType("WebMethod", unit).getFullyQualifiedName());
		// A name that resolves nowhere gives null.
		assertNull(ASTUtil.getResolvedType("Nowhere", unit));
	}
}
