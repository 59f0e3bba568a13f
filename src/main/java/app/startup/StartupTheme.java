/*
 * Holds one fixed integer constant under the name androidx_startup.
 */
package app.startup;

public final class StartupTheme {
    public static final int androidx_startup = 2131886169;
}
