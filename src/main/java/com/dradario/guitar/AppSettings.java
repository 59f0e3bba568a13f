package com.dradario.guitar;

/**
 * The store, edition and form factor of the running build, set by the activity at start.
 */
public final class AppSettings {
    public static Platform platform;
    public static Edition edition;
    public static boolean isTablet;

    private AppSettings() {
    }
}
