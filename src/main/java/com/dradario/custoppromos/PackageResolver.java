/*
 * Abstracts package lookups: presence of a named package, plus version code, version name and
 * package name.
 */
package com.dradario.custoppromos;

public interface PackageResolver {
    public class NameNotFoundException extends Exception { }

    boolean isPackagePresent(String packageName);
    int getVersionCode() throws NameNotFoundException;
    String getVersionName() throws NameNotFoundException;
    String getPackageName();
}
