package app.factories;

import analytics4.Analyst;
import app.service.AppComponent;

/**
 * Gets the Analyst from the module, using the AppComponent supplied by the provider.
 */
public final class ProvidePlatformServicesFactory implements lk.b_2<Analyst> {
    private final GameModule module;

    private final kl.a_2<AppComponent> provider;

    public ProvidePlatformServicesFactory(GameModule module, kl.a_2<AppComponent> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ProvidePlatformServicesFactory create(GameModule module, kl.a_2<AppComponent> provider) {
        return new ProvidePlatformServicesFactory(module, provider);
    }

    /**
     * Static form for callers that already hold an AppComponent.
     */
    public static Analyst providePlatformServices(GameModule instance, AppComponent platformResolver) {
        return lk.d_2.d(instance.providePlatformServices(platformResolver));
    }

    @Override
    public Analyst get() {
        // The provider is asked again on every get(); nothing is cached here.
        return providePlatformServices(module, provider.get());
    }
}
