/*
 * Supplies a StatusProvider by asking AppModule.createOnboardingResolver to build one from six
 * inputs: an activity, toggle settings, onboarding preferences, a key-value store, a session-info
 * resolver and a build-version checker. Each input arrives through its own Provider, kept in a
 * final field. get() unwraps all six at call time and hands them to the static providePresenter.
 * That static method is the one place the module is called and its result checked, so code holding
 * plain instances can use it without any providers.
 */
package ads.module;

import androidx.appcompat.app.AppCompatActivity;

import app.onboarding.OnboardingPreferences;
import app.service.KeyValueStore;
import app.service.ToggleSettings;
import prefs.build.BuildVersionChecker;
import session.SessionInfoResolver;
import status.StatusProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActivityPresenterFactory implements Factory<StatusProvider> {
  private final AppModule module;

  private final Provider<AppCompatActivity> activity;

  /**
   * Field names do not match their types: repository holds ToggleSettings, navigator
   * OnboardingPreferences, tracker a SessionInfoResolver and session a BuildVersionChecker, so go
   * by the types when rewiring.
   */
  private final Provider<ToggleSettings> repository;

  private final Provider<OnboardingPreferences> navigator;

  /**
   * The upper-bounded wildcard accepts a Provider of any KeyValueStore subtype; get() reads the
   * value back as KeyValueStore.
   */
  private final Provider<? extends KeyValueStore> config;

  private final Provider<? extends SessionInfoResolver> tracker;

  private final Provider<BuildVersionChecker> session;

  public ActivityPresenterFactory(AppModule module,
      Provider<AppCompatActivity> activity, Provider<ToggleSettings> repository,
      Provider<OnboardingPreferences> navigator, Provider<? extends KeyValueStore> config,
      Provider<? extends SessionInfoResolver> tracker, Provider<BuildVersionChecker> session) {
    this.module = module;
    this.activity = activity;
    this.repository = repository;
    this.navigator = navigator;
    this.config = config;
    this.tracker = tracker;
    this.session = session;
  }

  @Override
  public StatusProvider get() {
    // Java evaluates arguments left to right, so the providers are queried in declaration order on
    // every call. This class caches nothing, so each call reaches the module again.
    return providePresenter(module, activity.get(), repository.get(), navigator.get(), config.get(), tracker.get(), session.get());
  }

  public static ActivityPresenterFactory create(AppModule module,
      Provider<AppCompatActivity> activity, Provider<ToggleSettings> repository,
      Provider<OnboardingPreferences> navigator, Provider<? extends KeyValueStore> config,
      Provider<? extends SessionInfoResolver> tracker, Provider<BuildVersionChecker> session) {
    return new ActivityPresenterFactory(module, activity, repository, navigator, config, tracker, session);
  }

  public static StatusProvider providePresenter(AppModule instance, AppCompatActivity activity,
      ToggleSettings repository, OnboardingPreferences navigator, KeyValueStore config,
      SessionInfoResolver tracker, BuildVersionChecker session) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // no null StatusProvider leaves this method.
    return Preconditions.checkNotNullFromProvides(instance.createOnboardingResolver(activity, repository, navigator, config, tracker, session));
  }
}
