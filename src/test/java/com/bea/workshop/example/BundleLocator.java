package com.bea.workshop.example;

import java.nio.file.Path;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Answers FrameworkUtil.getBundle for classes that came through boot delegation: the bundle is the
 * one installed from the jar or folder the class was loaded from.
 */
public class BundleLocator implements FrameworkUtilHelper {

	private static final Map<Path, Bundle> BUNDLES = new ConcurrentHashMap<Path, Bundle>();

	static void add(Path location, Bundle bundle) {
		BUNDLES.put(location.toAbsolutePath().normalize(), bundle);
	}

	@Override
	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		try {
			Path location = Path.of(classFromBundle.getProtectionDomain().getCodeSource().getLocation().toURI());
			return Optional.ofNullable(BUNDLES.get(location.toAbsolutePath().normalize()));
		} catch (Exception e) {
			return Optional.empty();
		}
	}
}
