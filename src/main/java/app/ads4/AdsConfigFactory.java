/*
 * Dagger factory that builds an AdBannerController from five dependencies: a Single emitting the
 * ad config, a ViewSizeListener, an AdvtManager, an Analyst and a FirebaseAnalyticsTracker. get
 * asks each stored provider for a value and hands the values to newConfig, which can also be
 * called directly with values already resolved.
 */
package app.ads4;

import ads.AdvtManager;
import ads.config.AdConfig;
import analytics4.Analyst;
import dagger.internal.Factory;
import javax.inject.Provider;
import io.reactivex.Single;
import app.analytics5.FirebaseAnalyticsTracker;

public final class AdsConfigFactory implements Factory<AdBannerController> {

  private final Provider<Single<AdConfig>> loaderProvider;

  private final Provider<ViewSizeListener> configProvider;

  private final Provider<AdvtManager> adProvider;

  /**
   * The bounded wildcard accepts a provider of any Analyst subtype; get receives its value as a
   * plain Analyst.
   */
  private final Provider<? extends Analyst> settingsProvider;

  private final Provider<FirebaseAnalyticsTracker> trackerProvider;

  public AdsConfigFactory(Provider<Single<AdConfig>> loaderProvider,
      Provider<ViewSizeListener> configProvider, Provider<AdvtManager> adProvider,
      Provider<? extends Analyst> settingsProvider, Provider<FirebaseAnalyticsTracker> trackerProvider) {
    this.loaderProvider = loaderProvider;
    this.configProvider = configProvider;
    this.adProvider = adProvider;
    this.settingsProvider = settingsProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public AdBannerController get() {
    // Each call asks every provider again and constructs a new controller, passing values in the
    // constructor's argument order.
    return newConfig(loaderProvider.get(), configProvider.get(), adProvider.get(), settingsProvider.get(), trackerProvider.get());
  }

  public static AdsConfigFactory create(
      Provider<Single<AdConfig>> loaderProvider, Provider<ViewSizeListener> configProvider,
      Provider<AdvtManager> adProvider, Provider<? extends Analyst> settingsProvider,
      Provider<FirebaseAnalyticsTracker> trackerProvider) {
    return new AdsConfigFactory(loaderProvider, configProvider, adProvider, settingsProvider, trackerProvider);
  }

  /**
   * Takes resolved values rather than providers and passes them unchanged to the controller
   * constructor.
   */
  public static AdBannerController newConfig(Single<AdConfig> loaderProvider,
      ViewSizeListener configProvider, AdvtManager adProvider, Analyst settingsProvider,
      FirebaseAnalyticsTracker trackerProvider) {
    return new AdBannerController(loaderProvider, configProvider, adProvider, settingsProvider, trackerProvider);
  }
}
