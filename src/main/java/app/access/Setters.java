/*
 * Assigns a presenter or a resolver straight into the fields of a given MainMenuScreen.
 */
package app.access;

public final class Setters {

    public static void setSecondary(
            MainMenuScreen artist,
            SettingsPresenter artistPresenter
    ) {
        artist.presenter = artistPresenter;
    }


    public static void setPrimary(
            MainMenuScreen artist,
            SettingsResolver album
    ) {
        artist.resolver = album;
    }
}
