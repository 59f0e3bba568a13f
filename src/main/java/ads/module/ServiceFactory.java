/*
 * Produces the OnboardingPagesProvider type that ComponentFactory takes as input, by passing the
 * Application and a KeyValueStore to AdsModule.providePageProvider. Each get() reads the
 * Application provider first and the store provider second, then returns a fresh module result.
 * Nothing is cached.
 */
package ads.module;

import android.app.Application;

import onboarding.OnboardingPagesProvider;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.service.KeyValueStore;

public final class ServiceFactory implements dagger.internal.Factory<OnboardingPagesProvider> {

    private final AdsModule module;
    private final Provider<Application> applicationProvider;
    /**
     * The wildcard allows a provider of any KeyValueStore subtype.
     */
    private final Provider<? extends KeyValueStore> clientProvider;

    public ServiceFactory(
            AdsModule module,
            Provider<Application> applicationProvider,
            Provider<? extends KeyValueStore> clientProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public OnboardingPagesProvider get() {
        return provideInstance(module, applicationProvider.get(), clientProvider.get());
    }

    public static ServiceFactory create(
            AdsModule module,
            Provider<Application> applicationProvider,
            Provider<? extends KeyValueStore> clientProvider) {
        return new ServiceFactory(module, applicationProvider, clientProvider);
    }

    public static OnboardingPagesProvider provideInstance(
            AdsModule module,
            Application application,
            KeyValueStore client) {

        // The Application goes first and the client second. A null page provider becomes
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.providePageProvider(
                        application, client));
    }
}
