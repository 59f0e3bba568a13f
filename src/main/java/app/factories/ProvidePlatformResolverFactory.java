package app.factories;

import app.game2.GameScreen;
import app.service.AppComponent;

/**
 * Gets the AppComponent from the module, using the GameScreen supplied by the provider.
 */
public final class ProvidePlatformResolverFactory implements lk.b_2<AppComponent> {
    private final GameModule module;

    private final kl.a_2<GameScreen> provider;

    public ProvidePlatformResolverFactory(GameModule module, kl.a_2<GameScreen> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvidePlatformResolverFactory create(GameModule module, kl.a_2<GameScreen> provider) {
        return new ProvidePlatformResolverFactory(module, provider);
    }

    /**
     * Throws IllegalArgumentException when the game has no context set.
     */
    public static AppComponent providePlatformResolver(GameModule instance, GameScreen game) {
        return lk.d_2.d(instance.providePlatformResolver(game));
    }

    @Override
    public AppComponent get() {
        // The provider is asked again on every get(), so the null check runs each time.
        return providePlatformResolver(module, provider.get());
    }
}
