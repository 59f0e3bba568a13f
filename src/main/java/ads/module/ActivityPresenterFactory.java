package ads.module;

import androidx.appcompat.app.AppCompatActivity;

import app.onboarding.OnboardingPreferences;
import app.service.KeyValueStore;
import app.service.ToggleSettings;
import prefs.build.BuildVersionChecker;
import session.SessionInfoResolver;
import status.StatusProvider;

/**
 * Provides a StatusProvider from AppModule.createOnboardingResolver. get() can succeed only when
 * the activity holder can yield an AppCompatActivity.
 */
public final class ActivityPresenterFactory implements lk.b_2<StatusProvider> {
  private final AppModule module;

  private final kl.a_2<AppCompatActivity> activity;

  private final kl.a_2<ToggleSettings> repository;

  private final kl.a_2<OnboardingPreferences> navigator;

  private final kl.a_2<KeyValueStore> config;

  private final kl.a_2<SessionInfoResolver> tracker;

  private final kl.a_2<BuildVersionChecker> session;

  public ActivityPresenterFactory(AppModule module,
      kl.a_2<AppCompatActivity> activity, kl.a_2<ToggleSettings> repository,
      kl.a_2<OnboardingPreferences> navigator, kl.a_2<KeyValueStore> config,
      kl.a_2<SessionInfoResolver> tracker, kl.a_2<BuildVersionChecker> session) {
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
    // Six holders are read in parameter order on every call, activity first. The repository,
    // navigator, tracker and session fields hold ToggleSettings, OnboardingPreferences,
    // SessionInfoResolver and BuildVersionChecker.
    return providePresenter(module, activity.get(), repository.get(), navigator.get(), config.get(), tracker.get(), session.get());
  }

  public static ActivityPresenterFactory create(AppModule module,
      kl.a_2<AppCompatActivity> activity, kl.a_2<ToggleSettings> repository,
      kl.a_2<OnboardingPreferences> navigator, kl.a_2<KeyValueStore> config,
      kl.a_2<SessionInfoResolver> tracker, kl.a_2<BuildVersionChecker> session) {
    return new ActivityPresenterFactory(module, activity, repository, navigator, config, tracker, session);
  }

  public static StatusProvider providePresenter(AppModule instance, AppCompatActivity activity,
      ToggleSettings repository, OnboardingPreferences navigator, KeyValueStore config,
      SessionInfoResolver tracker, BuildVersionChecker session) {
    return lk.d_2.d(instance.createOnboardingResolver(activity, repository, navigator, config, tracker, session));
  }
}
