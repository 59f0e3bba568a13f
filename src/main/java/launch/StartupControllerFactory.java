/*
 * Dagger factory for UnlockController: it keeps four providers and, on each get, asks each one for
 * its value in the order application, event logger, preferences, purchaser. It then hands them to
 * newInstance, which calls the UnlockController constructor in that same order. create is the
 * static entry used for wiring, and newInstance builds a controller directly from values that are
 * already resolved.
 */
package launch;

import android.app.Application;
import app.service.ToggleSettings;
import app.unlock.UnlockController;
import billing3.BillingService;
import dagger.internal.Factory;
import deeplink.events.EventTracker;
import javax.inject.Provider;

/**
 * Builds the UnlockController that applies an unlock link of the game activity's intent.
 */
public final class StartupControllerFactory implements Factory<UnlockController> {
  /**
   * The Application is requested as exactly that type, while the other three providers accept any
   * subtype of their interface.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<? extends EventTracker> eventLoggerProvider;

  private final Provider<? extends ToggleSettings> preferencesProvider;

  private final Provider<? extends BillingService> purchaserProvider;

  public StartupControllerFactory(Provider<Application> applicationProvider,
      Provider<? extends EventTracker> eventLoggerProvider,
      Provider<? extends ToggleSettings> preferencesProvider,
      Provider<? extends BillingService> purchaserProvider) {
    this.applicationProvider = applicationProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.preferencesProvider = preferencesProvider;
    this.purchaserProvider = purchaserProvider;
  }

  @Override
  public UnlockController get() {
    // Each get resolves all four providers afresh and builds a new controller; a failing provider
    // stops the build before the constructor runs.
    return newInstance(applicationProvider.get(), eventLoggerProvider.get(), preferencesProvider.get(),
        purchaserProvider.get());
  }

  public static StartupControllerFactory create(Provider<Application> applicationProvider,
      Provider<? extends EventTracker> eventLoggerProvider,
      Provider<? extends ToggleSettings> preferencesProvider,
      Provider<? extends BillingService> purchaserProvider) {
    return new StartupControllerFactory(applicationProvider, eventLoggerProvider, preferencesProvider,
        purchaserProvider);
  }

  public static UnlockController newInstance(Application application, EventTracker eventLogger,
      ToggleSettings preferences, BillingService purchaser) {
    return new UnlockController(application, eventLogger, preferences, purchaser);
  }
}
