/*
 * Yields the game's AppConfig: each get() asks the provider for a GameScreen, passes it to
 * GameModule.provideAssets and runs the result through dagger's checkNotNullFromProvides, which
 * throws NullPointerException on null.
 */
package app.factories;

import app.config.AppConfig;
import app.game2.GameScreen;

public final class ProvideAssetsFactory implements dagger.internal.Factory<AppConfig> {
    private final GameModule module;

    private final javax.inject.Provider<GameScreen> provider;

    public ProvideAssetsFactory(GameModule module, javax.inject.Provider<GameScreen> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideAssetsFactory create(GameModule module, javax.inject.Provider<GameScreen> provider) {
        return new ProvideAssetsFactory(module, provider);
    }

    /**
     * The static form lets callers supply the module and game directly, without a factory
     * instance.
     */
    public static AppConfig provideAssets(GameModule instance, GameScreen game) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAssets(game));
    }

    @Override
    public AppConfig get() {
        return provideAssets(module, provider.get());
    }
}
