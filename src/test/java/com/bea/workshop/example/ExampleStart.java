/*
 * Collects the .java files under the folder given as the first argument, or under the working
 * directory. It copies them under src/ of a project in a started host, together with any files in
 * the folder's .settings, and runs the upgrade before reading the registry. Informants are read
 * once before the mapping, to show what the settings already name, and again after it. Each source
 * unit is then parsed and visited, and every declaration prints its offered annotations with their
 * attributes and its inherited annotations. The host is stopped even when a step throws.
 */
package com.bea.workshop.example;

import com.bea.workshop.common.informant.informants.IAnnotationInformant;
import com.bea.workshop.common.informant.metadata.InformantAnnotationMetadata;
import com.bea.workshop.common.informant.metadata.InformantAttributeMetadata;
import com.bea.workshop.common.informant.metadata.InformantsConstants;
import com.bea.workshop.common.informant.registry.AnnotationInformantRegistry;
import com.bea.workshop.common.informant.upgrade.InformantUpgradeParticipant;
import com.bea.workshop.common.informant.util.ASTUtil;
import com.bea.workshop.common.upgrade.IProjectUpgradeParticipant;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.BodyDeclaration;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.FieldDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.TypeDeclaration;

/**
 * Example start: does the host's part for a folder of Java sources. It imports the folder as a Java
 * project, upgrades its old informant settings, maps the example informant to the web service content
 * type, and prints for every type, method and field what the informants offer and what it inherits.
 */
public final class ExampleStart {

	public static void main(String[] args) throws Exception {
		// No argument means an empty path, which becomes the working directory once made absolute.
		Path folder = Path.of(args.length > 0 ? args[0] : "").toAbsolutePath().normalize();
		List<Path> sources = List.of();
		// A walk error leaves sources empty, so an absent or unreadable folder ends with exit
		// status 1 below.
		try (Stream<Path> files = Files.walk(folder)) {
			sources = files.filter(file -> file.toString().endsWith(".java")).toList();
		} catch (IOException e) {
			// a folder that does not exist has no sources
		}
		if (sources.isEmpty()) {
			System.out.println("No .java file in " + folder);
			System.exit(1);
		}
		try {
			// Only the example contributor is started here, unlike the tests, which also start
			// faulty-contributor.
			Host.start("contributor");
			IJavaProject javaProject = Host.javaProject(folder.getFileName().toString());
			IProject project = javaProject.getProject();
			for (Path source : sources) {
				// Paths under the folder keep their layout under src/ in the project.
				Host.write(project, "src/" + folder.relativize(source), Files.readString(source));
			}
			// Settings are copied before the upgrade check, so an old informant preference file is
			// seen and moved.
			if (Files.isDirectory(folder.resolve(".settings"))) {
				try (Stream<Path> settings = Files.list(folder.resolve(".settings"))) {
					for (Path file : settings.toList()) {
						Host.write(project, ".settings/" + file.getFileName(), Files.readString(file));
					}
				}
			}
			IProjectUpgradeParticipant upgrade = new InformantUpgradeParticipant();
			if (upgrade.check(project)) {
				for (IProjectUpgradeParticipant.Action action : upgrade.getActions(project)) {
					System.out.println("upgrade: " + action.getType() + " " + action.getFile().getProjectRelativePath());
				}
				upgrade.execute(project, null);
			}
			AnnotationInformantRegistry registry = AnnotationInformantRegistry.getInstance();
			// Printed before the mapping below, so it shows only what the copied or upgraded
			// settings name.
			System.out.println("informants in the settings: " + Arrays.toString(registry.getInformants(javaProject, InformantsConstants.JWS)));
			// Adds ExampleInformant to whatever the settings held; the array fetched next is the
			// one every declaration is shown with.
			registry.addInformantMapping(javaProject, InformantsConstants.JWS, ExampleInformant.class);
			IAnnotationInformant[] informants = registry.getInformants(javaProject, InformantsConstants.JWS);
			for (IPackageFragmentRoot root : javaProject.getPackageFragmentRoots()) {
				// Only source roots hold the copied units; roots of any other kind are skipped.
				if (root.getKind() == IPackageFragmentRoot.K_SOURCE) {
					for (Object child : root.getChildren()) {
						// Children of a source root are package fragments, hence the cast.
						for (ICompilationUnit unit : ((IPackageFragment) child).getCompilationUnits()) {
							print(unit, informants);
						}
					}
				}
			}
		} finally {
			// The host stops in finally, but System.exit(0) below runs only when no step threw.
			Host.stop();
		}
		System.exit(0);
	}

	private static void print(ICompilationUnit unit, IAnnotationInformant[] informants) {
		CompilationUnit ast = Host.parse(unit);
		// Every informant call gets the plain Java source content type.
		IContentType contentType = Platform.getContentTypeManager().getContentType("org.eclipse.jdt.core.javaSource");
		System.out.println(unit.getPath().makeRelative() + ": JWS content type " + ASTUtil.getJWSContentType(ast));
		ast.accept(new ASTVisitor() {
			public boolean visit(TypeDeclaration node) {
				print("type " + node.getName(), node);
				return true;
			}

			public boolean visit(MethodDeclaration node) {
				print("  method " + node.getName(), node);
				return true;
			}

			public boolean visit(FieldDeclaration node) {
				// A field is titled by its first fragment only, so a declaration of several
				// variables shows just the first.
				print("  field " + node.fragments().get(0), node);
				return true;
			}

			private void print(String title, BodyDeclaration node) {
				System.out.println(title);
				for (IAnnotationInformant informant : informants) {
					for (InformantAnnotationMetadata anno : informant.getAnnotations(node, null, contentType, ASTUtil.getAnnotationList(node), unit)) {
						System.out.println("    @" + anno + " identifying=" + anno.isIdentifying() + " allowed=" + anno.isAllowed());
						for (InformantAttributeMetadata attribute : anno.getAttributeDetail()) {
							System.out.println("      " + attribute + " default=" + attribute.getDefaultValue() + " symbolic=" + attribute.getSymbolicDefault());
						}
					}
				}
				// Both lookups share one catch, so a failure in the super class lookup also skips
				// the interface line.
				try {
					System.out.println("    inherited from the super class: " + inherited(node, true));
					System.out.println("    inherited from the super interfaces: " + inherited(node, false));
				} catch (RuntimeException e) {
					// ASTUtil takes a member of a type declaration whose super types resolve
					System.out.println("    inherited: not available here (" + e + ")");
				}
			}

			private Map<String, String> inherited(BodyDeclaration node, boolean superClass) {
				if (node instanceof TypeDeclaration type) {
					return superClass ? ASTUtil.getAnnotationsOnTypeDecForSuperClass(unit, type)
							: ASTUtil.getAnnotationsOnTypeDecForSuperInterfaces(unit, type);
				}
				if (node instanceof MethodDeclaration) {
					return superClass ? ASTUtil.getAnnotationsOnMethodForSuperClass(unit, node)
							: ASTUtil.getAnnotationsOnMethodForSuperInterfaces(unit, node);
				}
				// Only fields reach this point, since the visitor passes nothing else.
				return superClass ? ASTUtil.getAnnotationsOnFieldForSuperClass(unit, node)
						: ASTUtil.getAnnotationsOnFieldForSuperInterfaces(unit, node);
			}
		});
	}
}
