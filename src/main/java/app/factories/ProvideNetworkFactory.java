/*
 * Yields the LocalizationResolver stored in the game's analytics field: get() fetches a GameScreen
 * from the provider, hands it to GameModule.provideNetwork and rejects a null result through
 * dagger's checkNotNullFromProvides.
 */
package app.factories;

import app.game2.GameScreen;
import localization.LocalizationResolver;

public final class ProvideNetworkFactory implements dagger.internal.Factory<LocalizationResolver> {
    private final GameModule module;

    private final javax.inject.Provider<GameScreen> provider;

    public ProvideNetworkFactory(GameModule module, javax.inject.Provider<GameScreen> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvideNetworkFactory create(GameModule module, javax.inject.Provider<GameScreen> provider) {
        return new ProvideNetworkFactory(module, provider);
    }

    public static LocalizationResolver provideNetwork(GameModule instance, GameScreen game) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideNetwork(game));
    }

    @Override
    public LocalizationResolver get() {
        // Nothing is cached here; a null analytics field surfaces as a NullPointerException on
        // this call.
        return provideNetwork(module, provider.get());
    }
}
