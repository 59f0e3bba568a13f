/*
 * Yields the AppComponent stored in the game's context field via
 * GameModule.providePlatformResolver. Two checks guard against a null context: the module throws
 * IllegalArgumentException first, so dagger's checkNotNullFromProvides never receives null from
 * it.
 */
package app.factories;

import app.game2.GameScreen;
import app.service.AppComponent;

public final class ProvidePlatformResolverFactory implements dagger.internal.Factory<AppComponent> {
    private final GameModule module;

    private final javax.inject.Provider<GameScreen> provider;

    public ProvidePlatformResolverFactory(GameModule module, javax.inject.Provider<GameScreen> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvidePlatformResolverFactory create(GameModule module, javax.inject.Provider<GameScreen> provider) {
        return new ProvidePlatformResolverFactory(module, provider);
    }

    public static AppComponent providePlatformResolver(GameModule instance, GameScreen game) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePlatformResolver(game));
    }

    @Override
    public AppComponent get() {
        // A GameScreen is taken from the provider on each call; nothing is cached.
        return providePlatformResolver(module, provider.get());
    }
}
