package ads.module;

import analytics4.Analyst;
import app.attribution.AttributionDataSource;
import app.audio.AudioPlayer;
import billing3.BillingService;
import dagger.internal.Preconditions;
import events.EventBus;
import handlers.OnboardingListener;
import javax.inject.Provider;
import app.onboarding.OnboardingPresenter;
import app.onboarding.OnboardingRepository;

/**
 * Builds OnboardingPresenter from seven provided dependencies; nothing is cached, so each get()
 * calls all seven providers and the module once more.
 */
public final class PresenterFactory implements dagger.internal.Factory<OnboardingPresenter> {

    private final AdsModule module;

    private final Provider<BillingService> factoryProvider;
    private final Provider<OnboardingRepository> viewProvider;
    private final Provider<Analyst> sessionProvider;
    private final Provider<AudioPlayer> appProvider;
    private final Provider<EventBus> busProvider;
    private final Provider<AttributionDataSource> cacheProvider;
    private final Provider<OnboardingListener> listenerProvider;

    public PresenterFactory(
            AdsModule module,
            Provider<BillingService> factoryProvider,
            Provider<OnboardingRepository> viewProvider,
            Provider<Analyst> sessionProvider,
            Provider<AudioPlayer> appProvider,
            Provider<EventBus> busProvider,
            Provider<AttributionDataSource> cacheProvider,
            Provider<OnboardingListener> listenerProvider) {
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
        // BillingService first and OnboardingListener last.
        return provideInstance(module,
                factoryProvider.get(),
                viewProvider.get(),
                sessionProvider.get(),
                appProvider.get(),
                busProvider.get(),
                cacheProvider.get(),
                listenerProvider.get());
    }

    /**
     * Only stores the providers; none is called until get().
     */
    public static PresenterFactory create(
            AdsModule module,
            Provider<BillingService> factoryProvider,
            Provider<OnboardingRepository> viewProvider,
            Provider<Analyst> sessionProvider,
            Provider<AudioPlayer> appProvider,
            Provider<EventBus> busProvider,
            Provider<AttributionDataSource> cacheProvider,
            Provider<OnboardingListener> listenerProvider) {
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
            EventBus bus,
            AttributionDataSource cache,
            OnboardingListener listener) {
        // The seven values are handed over positionally and must stay in
        // provideOnboardingPresenter's parameter order.
        OnboardingPresenter model
                = module.provideOnboardingPresenter(
                eventFactory,
                view,
                session,
                application,
                bus,
                cache,
                listener);
        // Checked after the call: a null presenter throws NullPointerException rather than being
        // returned.
        return Preconditions.checkNotNullFromProvides(
                model);
    }
}
