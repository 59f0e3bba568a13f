/*
 * Injects a SoloModeScreen; HudInjector in DependencyGraph implements it.
 */
package app.di;

import app.game.SoloModeScreen;

public interface Injector {
    void inject(SoloModeScreen instance);
}
