/*
 * Resolves the listener in two steps: the AppComponent provider is queried on every get(), then
 * GameModule.providePlatformAdapter returns that component's getAttributionSource() value.
 * dagger's checkNotNullFromProvides turns a null result into a NullPointerException.
 */
package app.factories;

import lanvitec.placement.LanviTecListener;
import app.service.AppComponent;

/**
 * Gets the LanviTecListener from the module, using the AppComponent supplied by the provider.
 */
public final class ProvidePlatformAdapterFactory implements dagger.internal.Factory<LanviTecListener> {
    private final GameModule module;

    private final javax.inject.Provider<AppComponent> provider;

    public ProvidePlatformAdapterFactory(GameModule module, javax.inject.Provider<AppComponent> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvidePlatformAdapterFactory create(GameModule module, javax.inject.Provider<AppComponent> provider) {
        return new ProvidePlatformAdapterFactory(module, provider);
    }

    public static LanviTecListener providePlatformAdapter(GameModule instance, AppComponent platformResolver) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePlatformAdapter(platformResolver));
    }

    @Override
    public LanviTecListener get() {
        // Exceptions thrown by the AppComponent provider propagate unchanged out of this call.
        return providePlatformAdapter(module, provider.get());
    }
}
