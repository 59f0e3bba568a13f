/*
 * Supplies the ConsentListener type that ControllerFactory consumes, built by
 * AppModule.createConsentDelegate from an activity, an Analyst and ToggleSettings. The static
 * provideInstance can be called with the three values directly, and create only wraps the
 * constructor.
 */
package ads.module;

import androidx.appcompat.app.AppCompatActivity;

import analytics4.Analyst;
import consent.navigation.ConsentListener;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.service.ToggleSettings;

/**
 * Builds ConsentListener via AppModule.createConsentDelegate; no instance is held, so every get()
 * queries the three providers and calls the module again.
 */
public final class ViewFactory implements dagger.internal.Factory<ConsentListener> {

    private final AppModule module;
    private final Provider<AppCompatActivity> activityProvider;
    /**
     * Only the Analyst provider uses a wildcard. The activity and settings providers must match
     * their types exactly.
     */
    private final Provider<? extends Analyst> sessionProvider;
    private final Provider<ToggleSettings> repositoryProvider;

    public ViewFactory(
            AppModule module,
            Provider<AppCompatActivity> activityProvider,
            Provider<? extends Analyst> sessionProvider,
            Provider<ToggleSettings> repositoryProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.sessionProvider = sessionProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ConsentListener get() {
        // Providers are queried left to right, activity, then Analyst, then settings, before the
        // module is called. An exception from any of them stops the build.
        return provideInstance(
                module,
                activityProvider.get(),
                sessionProvider.get(),
                repositoryProvider.get());
    }

    public static ViewFactory create(
            AppModule module,
            Provider<AppCompatActivity> activityProvider,
            Provider<? extends Analyst> sessionProvider,
            Provider<ToggleSettings> repositoryProvider) {
        return new ViewFactory(
                module,
                activityProvider,
                sessionProvider,
                repositoryProvider);
    }

    public static ConsentListener provideInstance(
            AppModule module,
            AppCompatActivity activity,
            Analyst session,
            ToggleSettings settings) {
        // A null ConsentListener from the module is turned into NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.createConsentDelegate(
                        activity,
                        session,
                        settings));
    }
}
