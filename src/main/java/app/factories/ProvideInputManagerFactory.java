/*
 * Yields the Settings2 held in the game's settings field: get() fetches a GameScreen from the
 * provider, passes it to GameModule.provideInputManager and rejects a null result with dagger's
 * checkNotNullFromProvides.
 */
package app.factories;

import app.game2.GameScreen;
import app.service.Settings2;

public final class ProvideInputManagerFactory implements dagger.internal.Factory<Settings2> {
    private final GameModule module;

    private final javax.inject.Provider<GameScreen> provider;

    public ProvideInputManagerFactory(GameModule module, javax.inject.Provider<GameScreen> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideInputManagerFactory create(GameModule module, javax.inject.Provider<GameScreen> provider) {
        return new ProvideInputManagerFactory(module, provider);
    }

    public static Settings2 provideInputManager(GameModule instance, GameScreen game) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideInputManager(game));
    }

    @Override
    public Settings2 get() {
        // Nothing is cached, so every call queries the provider and rereads the field.
        return provideInputManager(module, provider.get());
    }
}
