/*
 * Assembles an OnboardingRepository from an AdsModule and four dependencies: a KeyValueStore, an
 * OnboardingPagesProvider, OnboardingPreferences and a BuildVersionChecker. Each get() reads every
 * provider once, in that order, and forwards the values through the static provideInstance to
 * AdsModule.provideOnboardingModel. No instance is stored, so two get() calls make two module
 * calls, and any sharing depends on what the module returns.
 */
package ads.module;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.onboarding.OnboardingPreferences;
import app.onboarding.OnboardingRepository;
import onboarding.OnboardingPagesProvider;
import app.service.KeyValueStore;
import prefs.build.BuildVersionChecker;

public final class ComponentFactory implements dagger.internal.Factory<OnboardingRepository> {

    private final AdsModule module;

    /**
     * The wildcard lets a provider of any KeyValueStore subtype be supplied, since get() needs
     * only the base type.
     */
    private final Provider<? extends KeyValueStore> storeProvider;
    private final Provider<OnboardingPagesProvider> cacheProvider;
    private final Provider<OnboardingPreferences> gatewayProvider;
    private final Provider<BuildVersionChecker> executorProvider;

    public ComponentFactory(
            AdsModule module,
            Provider<? extends KeyValueStore> storeProvider,
            Provider<OnboardingPagesProvider> cacheProvider,
            Provider<OnboardingPreferences> gatewayProvider,
            Provider<BuildVersionChecker> executorProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
        this.cacheProvider = cacheProvider;
        this.gatewayProvider = gatewayProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public OnboardingRepository get() {

        return provideInstance(
                module,
                storeProvider.get(),
                cacheProvider.get(),
                gatewayProvider.get(),
                executorProvider.get());
    }

    public static ComponentFactory create(
            AdsModule module,
            Provider<? extends KeyValueStore> storeProvider,
            Provider<OnboardingPagesProvider> cacheProvider,
            Provider<OnboardingPreferences> gatewayProvider,
            Provider<BuildVersionChecker> executorProvider) {

        return new ComponentFactory(
                module,
                storeProvider,
                cacheProvider,
                gatewayProvider,
                executorProvider);
    }

    public static OnboardingRepository provideInstance(
            AdsModule module,
            KeyValueStore restClient,
            OnboardingPagesProvider cache,
            OnboardingPreferences gateway,
            BuildVersionChecker executor) {
        // The KeyValueStore arrives here as restClient and is passed first. A null result from the
        // module raises NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.provideOnboardingModel(
                        restClient,
                        cache,
                        gateway,
                        executor));
    }
}
