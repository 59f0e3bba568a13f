/*
 * Produces an AdvtManager by handing an AdsUiModule and five dependencies to
 * AdsUiModule.provideAdvtController. get() pulls one value from each of the five providers and
 * passes them to the static provideInstance, which returns whatever the module builds. Nothing is
 * cached, so every get() asks each provider again and calls the module anew. create and the
 * constructor only store references, so no provider is queried until get() runs. Callers that
 * already hold the five values can call provideInstance directly and skip the providers.
 */
package ads.module;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdvtManager;
import analytics4.Analyst;
import app.ads4.BannerAdListener;
import dagger.internal.Preconditions;
import ads.AppInfo2;
import promo.PromoResolver;
import javax.inject.Provider;

public final class ActivityFactory implements dagger.internal.Factory<AdvtManager> {

    private final AdsUiModule module;
    private final Provider<AppCompatActivity> activityProvider;
    private final Provider<? extends AppInfo2> eventProvider;
    private final Provider<? extends Analyst> sessionProvider;
    private final Provider<PromoResolver> resultProvider;
    private final Provider<BannerAdListener> handlerProvider;

    public ActivityFactory(
            AdsUiModule module, Provider<AppCompatActivity> activityProvider,
            Provider<? extends AppInfo2> eventProvider,
            Provider<? extends Analyst> sessionProvider,
            Provider<PromoResolver> resultProvider,
            Provider<BannerAdListener> handlerProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.eventProvider = eventProvider;
        this.sessionProvider = sessionProvider;
        this.resultProvider = resultProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public AdvtManager get() {

        // Arguments are evaluated left to right, so the activity provider is queried first and the
        // banner listener provider last. A provider that throws stops get() before the module is
        // called.
        return provideInstance(
                module,
                activityProvider.get(),
                eventProvider.get(),
                sessionProvider.get(),
                resultProvider.get(),
                handlerProvider.get());
    }

    public static ActivityFactory create(
            AdsUiModule module,
            Provider<AppCompatActivity> activityProvider,
            Provider<? extends AppInfo2> eventProvider,
            Provider<? extends Analyst> sessionProvider,
            Provider<PromoResolver> resultProvider,
            Provider<BannerAdListener> handlerProvider) {
        return new ActivityFactory(
                module,
                activityProvider,
                eventProvider,
                sessionProvider,
                resultProvider,
                handlerProvider);
    }

    public static AdvtManager provideInstance(
            AdsUiModule module,
            AppCompatActivity activity,
            AppInfo2 listener,
            Analyst session,
            PromoResolver handler,
            BannerAdListener registry) {

        AdvtManager ruler
                = module.provideAdvtController(
                activity,
                listener,
                session,
                handler,
                registry);
        // A null from provideAdvtController becomes a NullPointerException here, so callers never
        // receive null.
        return Preconditions.checkNotNullFromProvides(
                ruler);
    }
}
