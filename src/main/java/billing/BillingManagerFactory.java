/*
 * Dagger factory for PromoManager. Ten providers are stored at construction. Each get() takes one
 * value from every provider and passes them, in constructor order, to newInstance, which builds a
 * new PromoManager. The static create() and newInstance() let callers build the factory or the
 * manager directly. Any sharing of managers comes from how this factory's binding is scoped, not
 * from this class.
 */
package billing;

import analytics4.AnalyticsEventSink;
import android.app.Application;
import app.promo5.PromoAnalyst;
import app.promo5.PromoManager;
import billing5.Product;
import dagger.internal.Factory;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import java.util.List;
import javax.inject.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import lanvitec.placement.LanviTecListener;

/**
 * Builds the PromoManager: the promo library's feature store, set up on the game activity with
 * the config url and the bundled config path.
 */
public final class BillingManagerFactory implements Factory<PromoManager> {
  /**
   * Three providers (activity name, config url, config path) all have the type String. Swapping
   * two of them in a call still compiles, so only the argument order keeps them apart.
   */
  private final Provider<String> activityNameProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<String> configUrlProvider;

  private final Provider<String> configPathProvider;

  /**
   * Supplies the Observable of Unit signals that the manager receives. This class only passes it
   * on and never subscribes to it.
   */
  private final Provider<Observable<Unit>> readyToShowProvider;

  /**
   * The BehaviorSubject carries a function that yields the product list, not the list itself. The
   * list is produced only when that function is invoked.
   */
  private final Provider<BehaviorSubject<Function0<List<Product>>>> inAppsProvider;

  /**
   * This provider and the three below it are wildcard-typed, so they accept a provider of any
   * subtype. get() still hands the value on as the interface type.
   */
  private final Provider<? extends BillingController> billingControllerProvider;

  private final Provider<? extends PromoAnalyst> promoAnalystProvider;

  private final Provider<? extends LanviTecListener> lanviTecProvider;

  private final Provider<? extends AnalyticsEventSink> analyticsSenderProvider;

  public BillingManagerFactory(Provider<String> activityNameProvider,
      Provider<Application> applicationProvider, Provider<String> configUrlProvider,
      Provider<String> configPathProvider, Provider<Observable<Unit>> readyToShowProvider,
      Provider<BehaviorSubject<Function0<List<Product>>>> inAppsProvider,
      Provider<? extends BillingController> billingControllerProvider,
      Provider<? extends PromoAnalyst> promoAnalystProvider,
      Provider<? extends LanviTecListener> lanviTecProvider,
      Provider<? extends AnalyticsEventSink> analyticsSenderProvider) {
    this.activityNameProvider = activityNameProvider;
    this.applicationProvider = applicationProvider;
    this.configUrlProvider = configUrlProvider;
    this.configPathProvider = configPathProvider;
    this.readyToShowProvider = readyToShowProvider;
    this.inAppsProvider = inAppsProvider;
    this.billingControllerProvider = billingControllerProvider;
    this.promoAnalystProvider = promoAnalystProvider;
    this.lanviTecProvider = lanviTecProvider;
    this.analyticsSenderProvider = analyticsSenderProvider;
  }

  @Override
  public PromoManager get() {
    // Each provider is read once, left to right. A provider that builds new objects therefore
    // gives every new PromoManager its own instances.
    return newInstance(activityNameProvider.get(), applicationProvider.get(), configUrlProvider.get(),
        configPathProvider.get(), readyToShowProvider.get(), inAppsProvider.get(),
        billingControllerProvider.get(), promoAnalystProvider.get(), lanviTecProvider.get(),
        analyticsSenderProvider.get());
  }

  public static BillingManagerFactory create(Provider<String> activityNameProvider,
      Provider<Application> applicationProvider, Provider<String> configUrlProvider,
      Provider<String> configPathProvider, Provider<Observable<Unit>> readyToShowProvider,
      Provider<BehaviorSubject<Function0<List<Product>>>> inAppsProvider,
      Provider<? extends BillingController> billingControllerProvider,
      Provider<? extends PromoAnalyst> promoAnalystProvider,
      Provider<? extends LanviTecListener> lanviTecProvider,
      Provider<? extends AnalyticsEventSink> analyticsSenderProvider) {
    return new BillingManagerFactory(activityNameProvider, applicationProvider, configUrlProvider,
        configPathProvider, readyToShowProvider, inAppsProvider, billingControllerProvider,
        promoAnalystProvider, lanviTecProvider, analyticsSenderProvider);
  }

  public static PromoManager newInstance(String activityName, Application application,
      String configUrl, String configPath, Observable<Unit> readyToShow,
      BehaviorSubject<Function0<List<Product>>> inApps, BillingController billingController,
      PromoAnalyst promoAnalyst, LanviTecListener lanviTec, AnalyticsEventSink analyticsSender) {
    return new PromoManager(activityName, application, configUrl, configPath, readyToShow, inApps,
        billingController, promoAnalyst, lanviTec, analyticsSender);
  }
}
