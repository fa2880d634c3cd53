/*
 * Test host: starts Equinox inside this JVM, once, with the project's bundle, the bundles of the
 * class path and the example bundles under the test resources, and stops it when the JVM ends.
 * Stand-ins: host/batik-css is a manifest-only org.apache.batik.css bundle (its classes come from
 * the batik-css jar), and the packages javax.servlet.jsp, org.apache.commons.beanutils, org.jdom
 * and org.jdom.input are declared to the resolver only; nothing loads them.
 */
package com.bea.workshop.example;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.framework.wiring.BundleRevision;
import org.osgi.framework.wiring.BundleWire;
import org.osgi.framework.wiring.BundleWiring;
import org.osgi.framework.wiring.FrameworkWiring;

public final class Host {

	private static Framework framework;

	private Host() {
	}

	/**
	 * Starts the host with the project's bundle and the named bundle folders of the test resources;
	 * a later call returns the running host.
	 */
	public static synchronized BundleContext start(String... exampleBundles) throws Exception {
		if (framework != null) {
			return framework.getBundleContext();
		}
		Path testClasses = Path.of(Host.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path area = Files.createTempDirectory(testClasses.getParent(), "host");
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("org.osgi.framework.bootdelegation", "*");
		properties.put("osgi.parentClassloader", "app");
		properties.put("osgi.configuration.area", area.resolve("configuration").toUri().toString());
		properties.put("osgi.instance.area", area.resolve("workspace").toUri().toString());
		properties.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		properties.put("eclipse.consoleLog", "true");
		properties.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "org.w3c.css.sac;version=\"1.3.0\","
				+ "org.w3c.css.sac.helpers;version=\"1.3.0\",javax.servlet.jsp,org.apache.commons.beanutils,org.jdom,org.jdom.input");
		Framework fw = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(properties);
		fw.init();
		BundleContext context = fw.getBundleContext();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			String name = symbolicName(Path.of(entry));
			if (name != null && !name.startsWith("org.eclipse.osgi;")) {
				install(context, Path.of(entry));
			}
		}
		install(context, testClasses.resolve("host/batik-css"));
		for (String exampleBundle : exampleBundles) {
			install(context, testClasses.resolve(exampleBundle));
		}
		fw.start();
		fw.adapt(FrameworkWiring.class).resolveBundles(null);
		Set<Bundle> started = new HashSet<Bundle>();
		for (Bundle bundle : context.getBundles()) {
			if ("org.apache.felix.scr".equals(bundle.getSymbolicName())) {
				start(bundle, started);
			}
		}
		for (Bundle bundle : context.getBundles()) {
			start(bundle, started);
		}
		framework = fw;
		Runtime.getRuntime().addShutdownHook(new Thread(Host::stop));
		return context;
	}

	public static synchronized void stop() {
		if (framework == null) {
			return;
		}
		try {
			ResourcesPlugin.getWorkspace().save(true, null);
			framework.stop();
			framework.waitForStop(30000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		framework = null;
	}

	/** The Bundle-SymbolicName header in the manifest of a jar or folder, or null. */
	private static String symbolicName(Path entry) throws Exception {
		Manifest manifest = null;
		if (Files.isDirectory(entry) && Files.exists(entry.resolve("META-INF/MANIFEST.MF"))) {
			try (InputStream in = Files.newInputStream(entry.resolve("META-INF/MANIFEST.MF"))) {
				manifest = new Manifest(in);
			}
		} else if (entry.toString().endsWith(".jar")) {
			try (JarFile jar = new JarFile(entry.toFile())) {
				manifest = jar.getManifest();
			}
		}
		return manifest == null ? null : manifest.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
	}

	private static void install(BundleContext context, Path location) throws Exception {
		BundleLocator.add(location, context.installBundle("reference:" + location.toAbsolutePath().toUri()));
	}

	/** Starts a bundle after the bundles it is wired to. */
	private static void start(Bundle bundle, Set<Bundle> started) throws Exception {
		BundleWiring wiring = bundle.adapt(BundleWiring.class);
		if (bundle.getBundleId() == 0 || wiring == null || !started.add(bundle)
				|| (wiring.getRevision().getTypes() & BundleRevision.TYPE_FRAGMENT) != 0) {
			return;
		}
		for (BundleWire wire : wiring.getRequiredWires(null)) {
			start(wire.getProvider().getBundle(), started);
		}
		bundle.start(Bundle.START_TRANSIENT);
	}

	/** Creates a Java project in the workspace: a source folder src and the running JDK. */
	public static IJavaProject javaProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(project);
		folder(project.getFolder("src"));
		javaProject.setRawClasspath(new IClasspathEntry[] {
				JavaCore.newSourceEntry(project.getFullPath().append("src")),
				JavaCore.newLibraryEntry(IPath.fromOSString(System.getProperty("java.home") + "/lib/jrt-fs.jar"), null, null) }, null);
		return javaProject;
	}

	/** Writes a file of the project, making its folders. */
	public static IFile write(IProject project, String path, String content) throws CoreException {
		IFile file = project.getFile(path);
		folder(file.getParent());
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
		return file;
	}

	private static void folder(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			folder(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	/** Parses a unit with its bindings resolved. */
	public static CompilationUnit parse(ICompilationUnit unit) {
		ASTParser parser = ASTParser.newParser(AST.getJLSLatest());
		parser.setSource(unit);
		parser.setResolveBindings(true);
		return (CompilationUnit) parser.createAST(null);
	}
}
