/*
 * Yields the Analyst returned by the AppComponent's getAnalyticsLogger(): get() queries the
 * AppComponent provider, passes the component to GameModule.providePlatformServices and rejects
 * null with dagger's checkNotNullFromProvides.
 */
package app.factories;

import analytics4.Analyst;
import app.service.AppComponent;

public final class ProvidePlatformServicesFactory implements dagger.internal.Factory<Analyst> {
    private final GameModule module;

    private final javax.inject.Provider<AppComponent> provider;

    public ProvidePlatformServicesFactory(GameModule module, javax.inject.Provider<AppComponent> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvidePlatformServicesFactory create(GameModule module, javax.inject.Provider<AppComponent> provider) {
        return new ProvidePlatformServicesFactory(module, provider);
    }

    /**
     * The static form serves callers that already hold the module and component, and it applies
     * the same null check.
     */
    public static Analyst providePlatformServices(GameModule instance, AppComponent platformResolver) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePlatformServices(platformResolver));
    }

    @Override
    public Analyst get() {
        return providePlatformServices(module, provider.get());
    }
}
