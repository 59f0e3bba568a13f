/*
 * Abstracts reading a version code and checking whether a named package is installed.
 */
package com.dradario.custompromos;

public interface PackageResolver {

	class NameNotFoundException extends Exception {}

	int getVersionCode() throws NameNotFoundException;

	boolean isPackageInstalled(String packageName);

}
