/*
 * Builds one workspace Java project per JVM from a fixed set of small sources, then gives tests
 * binding-resolved ASTs of its units and the declarations inside them. project starts the host,
 * creates the project and writes every source and marker annotation. unit parses a type's unit
 * through project and caches it. node walks that cached unit for a named declaration. project and
 * unit are synchronized on the class, so the first caller builds everything and later callers
 * reuse it.
 */
package com.bea.workshop.example;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.dom.ASTNode;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;
import org.eclipse.jdt.core.dom.VariableDeclarationFragment;

/**
 * A Java project of the tests' workspace with small sources, the annotation types they use among
 * them. Declaration names are unique within a unit.
 */
public final class Fixture {

	/**
	 * Pairs of path and body: each even index is a slash-separated type path without .java, and
	 * the next entry is the source after its package clause, which project derives from the path.
	 * For example, "svc/Greeter" becomes src/svc/Greeter.java starting "package svc; ". The length
	 * must stay even.
	 */
	private static final String[] SOURCES = {
		"javax/jws/WebService", "public @interface WebService { String name() default \"\"; String endpointInterface() default \"\"; }",
		"javax/jws/WebMethod", "public @interface WebMethod { String operationName() default \"\"; }",
		"javax/jws/WebResult", "public @interface WebResult {}",
		"weblogic/jws/Conversation", "public @interface Conversation { Phase value(); enum Phase { START, NONE } }",
		"weblogic/wsee/jws/JwsContext", "public interface JwsContext {}",
		"org/apache/beehive/controls/api/events/EventHandler",
		"public @interface EventHandler { String field(); Class<?> eventSet(); String eventName(); }",
		"com/bea/control/ExternalCallbackTarget", "public interface ExternalCallbackTarget {}",
		"svc/Greeter", "import javax.jws.*; @WebService(name = \"G\") public interface Greeter {"
				+ " @Deprecated String NAME = \"g\"; @WebMethod(operationName = \"hi\") String greet(); String bye(); }",
		"svc/Base", "@weblogic.jws.Conversational public abstract class Base { @Deprecated String old; @Deprecated public void based() {} }",
		"svc/Hello", "import javax.jws.*; import weblogic.jws.*;\n"
				+ "@WebService(name = \"Hello\", endpointInterface = \"svc.Greeter\") @WLHttpTransport\n"
				+ "public class Hello extends Base implements Greeter { String NAME = \"h\"; String old = \"o\";\n"
				+ " @WebMethod public String greet() { return NAME; } public String bye() { return old; } public void based() {} }",
		"svc/Conv", "import javax.jws.*; import weblogic.jws.*;\n"
				+ "@WebService public class Conv { weblogic.wsee.jws.JwsContext context; String text;\n"
				+ " @WebMethod @Conversation(Conversation.Phase.START) public void start() {}\n"
				+ " public interface Cb { void done(); } class InnerClass {} enum Mode { ON; void modeOf() {} } }",
		"svc/NoConv", "import weblogic.jws.*; public class NoConv { String text2;\n"
				+ " @Conversation(Conversation.Phase.NONE) public void stop() {} public interface Cb2 { void done2(); } }",
		"svc/Ejb", "public class Ejb { @weblogic.ejbgen.CmrField public Object getItems() { return null; } }\n"
				+ "class NoCmr { public Object getItems2() { return null; } }",
		"svc/Ctl", "import java.lang.annotation.*; @org.apache.beehive.controls.api.bean.ControlInterface public interface Ctl {\n"
				+ " @Target(ElementType.FIELD) @interface OnField { int size() default 3; }\n"
				+ " @Target({ElementType.TYPE, ElementType.METHOD}) @interface OnType {} @interface Anywhere {} }",
		"svc/Ext", "@org.apache.beehive.controls.api.bean.ControlExtension public interface Ext extends Ctl {}",
		"svc/Impl", "import org.apache.beehive.controls.api.events.EventHandler;\n"
				+ "@org.apache.beehive.controls.api.bean.ControlImplementation public class Impl { CallbackTarget target; Object other; Ctl ctl; Missing gone;\n"
				+ " @EventHandler(field = \"target\", eventSet = CallbackTarget.Ev.class, eventName = \"fired\") public void onTarget() {}\n"
				+ " @EventHandler(field = \"other\", eventSet = CallbackTarget.Ev.class, eventName = \"fired\") public void onOther() {}\n"
				+ " @EventHandler(field = \"gone\", eventSet = CallbackTarget.Ev.class, eventName = \"fired\") public void onGone() {}\n"
				+ " enum Kind { A; @EventHandler(field = \"target\", eventSet = CallbackTarget.Ev.class, eventName = \"fired\") void onKind() {} } }\n"
				+ "class CallbackTarget implements com.bea.control.ExternalCallbackTarget { interface Ev {} }" };

	private static final String[] MARKERS = { "weblogic.jws.WLHttpTransport", "weblogic.jws.WLHttpsTransport",
		"weblogic.jws.Conversational", "weblogic.jws.CallbackService", "weblogic.jws.Callback", "weblogic.jws.Context",
		"weblogic.ejbgen.CmrField", "weblogic.ejbgen.Relation", "org.apache.beehive.controls.api.bean.ControlInterface",
		"org.apache.beehive.controls.api.bean.ControlExtension", "org.apache.beehive.controls.api.bean.ControlImplementation" };

	/**
	 * Null until the first project call; it is set once and never cleared, so later calls skip
	 * starting the host and writing files.
	 */
	private static IJavaProject project;
	/**
	 * Keyed by the name passed to unit, so each unit is parsed once and repeated node calls on one
	 * type search the same AST.
	 */
	private static final Map<String, CompilationUnit> UNITS = new HashMap<String, CompilationUnit>();

	private Fixture() {
	}

	public static synchronized IJavaProject project() throws Exception {
		if (project == null) {
			// Besides the class path bundles, installs the two named example bundle folders of the
			// test resources; a host already running is returned as is.
			Host.start("contributor", "faulty-contributor");
			project = Host.javaProject("fixture");
			for (int i = 0; i < SOURCES.length; i += 2) {
				String path = SOURCES[i];
				// The package is the path up to its last slash, with dots:
				// "weblogic/wsee/jws/JwsContext" gives weblogic.wsee.jws. A path with no slash
				// makes lastIndexOf return -1 and substring throw.
				String pack = path.substring(0, path.lastIndexOf('/')).replace('/', '.');
				Host.write(project.getProject(), "src/" + path + ".java", "package " + pack + "; " + SOURCES[i + 1]);
			}
			for (String marker : MARKERS) {
				int dot = marker.lastIndexOf('.');
				Host.write(project.getProject(), "src/" + marker.replace('.', '/') + ".java",
						"package " + marker.substring(0, dot) + "; public @interface " + marker.substring(dot + 1) + " {}");
			}
		}
		return project;
	}

	/** The parsed unit of a top-level type of the fixture. */
	public static synchronized CompilationUnit unit(String type) throws Exception {
		if (!UNITS.containsKey(type)) {
			// findType returns null for a name the project lacks, and the chained
			// getCompilationUnit then throws NullPointerException.
			UNITS.put(type, Host.parse(project().findType(type).getCompilationUnit()));
		}
		return UNITS.get(type);
	}

	/** The type, method or field of that name in the unit of the given top-level type. */
	public static BodyDeclaration node(String type, String name) throws Exception {
		// A one-element array lets the anonymous visitor store its hit, since captured locals must
		// be effectively final.
		BodyDeclaration[] found = new BodyDeclaration[1];
		unit(type).accept(new ASTVisitor() {
			public void preVisit(ASTNode node) {
				// A field matches only by its first fragment, so in "int a, b;" only a is found.
				// Enum and annotation type declarations are not TypeDeclaration, so "Mode" or
				// "OnField" yields null, though a method inside them such as modeOf is still
				// found.
				String declared = node instanceof TypeDeclaration t ? t.getName().getIdentifier()
						: node instanceof MethodDeclaration m ? m.getName().getIdentifier()
						: node instanceof FieldDeclaration f ? ((VariableDeclarationFragment) f.fragments().get(0)).getName().getIdentifier()
						: null;
				// preVisit runs in pre-order, so the first match in source order wins; the walk
				// still covers the whole tree, and the result stays null when nothing matches.
				if (found[0] == null && name.equals(declared)) {
					found[0] = (BodyDeclaration) node;
				}
			}
		});
		return found[0];
	}
}
