/*
 * Builds the OnboardingPresenter by passing seven dependencies to
 * AdsModule.provideOnboardingPresenter: billing, the onboarding repository, analytics, the audio
 * player, the boarding pass handler, the attribution source and the consent flow. get() draws one
 * value from each provider per call and routes them through the static provideInstance, which
 * callers holding the values can also use directly. The presenter is not cached here, so every
 * get() means a new module call. The OnboardingRepository and AudioPlayer parameters are the types
 * that ComponentFactory and ApplicationServiceFactory produce.
 */
package ads.module;

import analytics4.Analyst;
import app.attribution.AttributionDataSource;
import app.audio.AudioPlayer;
import billing3.BillingService;
import dagger.internal.Preconditions;
import boardingpass.BoardingPassHandler;
import he.ConsentFlow;
import javax.inject.Provider;
import app.onboarding.OnboardingPresenter;
import app.onboarding.OnboardingRepository;

public final class PresenterFactory implements dagger.internal.Factory<OnboardingPresenter> {

    private final AdsModule module;

    /**
     * Five of the seven providers use wildcards, so providers of subtypes of BillingService,
     * Analyst, BoardingPassHandler, AttributionDataSource or ConsentFlow can be supplied. The
     * OnboardingRepository and AudioPlayer providers must match their types exactly.
     */
    private final Provider<? extends BillingService> factoryProvider;
    private final Provider<OnboardingRepository> viewProvider;
    private final Provider<? extends Analyst> sessionProvider;
    private final Provider<AudioPlayer> appProvider;
    private final Provider<? extends BoardingPassHandler> busProvider;
    private final Provider<? extends AttributionDataSource> cacheProvider;
    private final Provider<? extends ConsentFlow> listenerProvider;

    public PresenterFactory(
            AdsModule module,
            Provider<? extends BillingService> factoryProvider,
            Provider<OnboardingRepository> viewProvider,
            Provider<? extends Analyst> sessionProvider,
            Provider<AudioPlayer> appProvider,
            Provider<? extends BoardingPassHandler> busProvider,
            Provider<? extends AttributionDataSource> cacheProvider,
            Provider<? extends ConsentFlow> listenerProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
        this.viewProvider = viewProvider;
        this.sessionProvider = sessionProvider;
        this.appProvider = appProvider;
        this.busProvider = busProvider;
        this.cacheProvider = cacheProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public OnboardingPresenter get() {
        // Arguments are evaluated left to right, so providers run in parameter order,
        // BillingService first and ConsentFlow last.
        return provideInstance(module,
                factoryProvider.get(),
                viewProvider.get(),
                sessionProvider.get(),
                appProvider.get(),
                busProvider.get(),
                cacheProvider.get(),
                listenerProvider.get());
    }

    public static PresenterFactory create(
            AdsModule module,
            Provider<? extends BillingService> factoryProvider,
            Provider<OnboardingRepository> viewProvider,
            Provider<? extends Analyst> sessionProvider,
            Provider<AudioPlayer> appProvider,
            Provider<? extends BoardingPassHandler> busProvider,
            Provider<? extends AttributionDataSource> cacheProvider,
            Provider<? extends ConsentFlow> listenerProvider) {
        return new PresenterFactory(
                module,
                factoryProvider,
                viewProvider,
                sessionProvider,
                appProvider,
                busProvider,
                cacheProvider,
                listenerProvider);
    }

    public static OnboardingPresenter provideInstance(
            AdsModule module,
            BillingService eventFactory,
            OnboardingRepository view,
            Analyst session,
            AudioPlayer application,
            BoardingPassHandler bus,
            AttributionDataSource cache,
            ConsentFlow listener) {
        // The parameter names do not match the roles: eventFactory is the BillingService, view is
        // the repository and application is the AudioPlayer. Each is passed to the module in the
        // same position it arrives in.
        OnboardingPresenter model
                = module.provideOnboardingPresenter(
                eventFactory,
                view,
                session,
                application,
                bus,
                cache,
                listener);
        // A null presenter from the module becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(
                model);
    }
}
