/*
 * Dagger Factory that builds an InterstitialController from an AppCompatActivity, an AdvtManager
 * and a Logger2. get asks the three providers in that order and passes the results to newInstance,
 * which calls the constructor with them in the same order. create only wraps the providers, and no
 * instance is kept between calls.
 */
package sound;

import ads.AdvtManager;
import ads3.InterstitialController;
import androidx.appcompat.app.AppCompatActivity;
import dagger.internal.Factory;
import javax.inject.Provider;
import logging.Logger2;

/**
 * Builds the interstitial promo interceptor of the game activity over its ad manager.
 */
public final class SoundPlayerFactory implements Factory<InterstitialController> {
  private final Provider<? extends AppCompatActivity> activityProvider;

  private final Provider<? extends AdvtManager> advtManagerProvider;

  private final Provider<? extends Logger2> loggerProvider;

  public SoundPlayerFactory(Provider<? extends AppCompatActivity> activityProvider,
      Provider<? extends AdvtManager> advtManagerProvider, Provider<? extends Logger2> loggerProvider) {
    this.activityProvider = activityProvider;
    this.advtManagerProvider = advtManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public InterstitialController get() {
    // The providers are read here at call time, not in the constructor, so each get uses whatever
    // instances the providers supply at that moment.
    return newInstance(activityProvider.get(), advtManagerProvider.get(), loggerProvider.get());
  }

  public static SoundPlayerFactory create(Provider<? extends AppCompatActivity> activityProvider,
      Provider<? extends AdvtManager> advtManagerProvider, Provider<? extends Logger2> loggerProvider) {
    return new SoundPlayerFactory(activityProvider, advtManagerProvider, loggerProvider);
  }

  /**
   * This static entry skips the providers, for callers that already hold the three objects.
   */
  public static InterstitialController newInstance(AppCompatActivity activity, AdvtManager advtManager,
      Logger2 logger) {
    return new InterstitialController(activity, advtManager, logger);
  }
}
