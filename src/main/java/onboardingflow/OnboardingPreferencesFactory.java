/*
 * Dagger Factory that makes a new OnboardingPreferences from the Application. get reads the
 * provider and hands the application to newInstance, which calls the constructor. create only
 * wraps the provider. Nothing is cached, so each call to get builds a fresh instance.
 */
package onboardingflow;

import android.app.Application;
import app.onboarding.OnboardingPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the OnboardingPreferences of the application.
 */
public final class OnboardingPreferencesFactory implements Factory<OnboardingPreferences> {
  private final Provider<? extends Application> applicationProvider;

  public OnboardingPreferencesFactory(Provider<? extends Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public OnboardingPreferences get() {
    return newInstance(applicationProvider.get());
  }

  public static OnboardingPreferencesFactory create(Provider<? extends Application> applicationProvider) {
    return new OnboardingPreferencesFactory(applicationProvider);
  }

  public static OnboardingPreferences newInstance(Application application) {
    return new OnboardingPreferences(application);
  }
}
