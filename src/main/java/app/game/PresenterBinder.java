/*
 * Hands a GameView to a SoloModeScreen by setting its controller field.
 */
package app.game;

public final class PresenterBinder {
    public static void bind(SoloModeScreen screen, GameView view) {
        screen.controller = view;
    }
}
