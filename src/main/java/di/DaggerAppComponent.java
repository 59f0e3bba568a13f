/*
 * Builds the app's dependency graph with Dagger: one application-wide component comes from
 * builder(), and it hands out builders for per-activity components (game, onboarding, family
 * library setup, EvdaNo, unsubscribed promo), some of which hand out dialog-level injectors in
 * turn. Components that own bindings wire their Provider fields in initialize, in dependency
 * order. Most bindings are wrapped in DoubleCheck, so each object is built lazily on its first
 * get() and reused for the life of that component instance. Child components keep a reference to
 * their parent and read its provider fields directly, so application-level singletons are shared
 * by every activity and dialog. Objects are only constructed when an inject method or getter calls
 * get().
 */
package di;

import android.app.Application;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.module.AdsModule;
import ads.module.ApplicationServiceFactory;
import ads.module.ComponentFactory;
import ads.module.PresenterFactory;
import ads.module.ServiceFactory;
import ads.module.ConfigModule;
import ads.module.ExecutorFactory;
import ads.module.WrapperFactory;
import ads.module.NameFactory;
import ads.module.FilesFactory;
import ads.module.PageListProviderFactory;
import ads.module.ApplicationServiceFactory2;
import ads.module.UnitEventFactory;
import ads.module.ScannerFactory;
import ads.module.UnitSubjectFactory;
import ads.module.HandlerFactory;
import ads.module.StringFactory;
import ads.module.DatabaseFactory;
import ads.module.StringResourceFactory;
import ads.module.PreferencesFactory;
import ads.module.PageListSubjectFactory;
import ads.module.LayoutFactory;
import ads.module.PurchasePromoModule;
import ads.module.ClientFactory;
import ads.module.RepositoryFactory2;
import ads.module.SyncManagerFactory;
import ads.module.UnlockByRewardModule;
import ads.module.ActivityPresenterFactory;
import ads.module.ScreenFactory;
import ads.module.ActivityLayoutFactory;
import ads.module.NotificationsPromoModule;
import ads.module.RepositoryFactory3;
import ads.module.ServiceFactory2;
import ads.module.ConfigFactory2;
import ads.module.ControllerFactory2;
import ads.module.PresenterFactory2;
import ads.module.ViewModelFactory2;
import ads.module.NavigatorFactory;
import ads.module.DialogFactory;
import ads.module.ServicesModule;
import ads.module.AnalyticsFactory;
import ads.module.SyncFactory;
import ads.module.WorkerFactory;
import ads.module.PreferencesFactory2;
import ads.module.ApplicationSessionFactory;
import ads.module.ViewModelFactory;
import ads.module.ImageLoaderFactory;
import ads.module.ProcessorFactory2;
import ads.module.CrashReporterFactory;
import ads.module.MapperFactory;
import ads.module.StorageFactory;
import ads.module.ClientFactory2;
import ads.module.ConfigFactory;
import ads.module.SessionFactory;
import ads.module.LoggerFactory;
import ads.module.ModelFactory;
import ads.module.NetworkFactory;
import ads.module.ReviewPromoModule;
import ads.module.RepositoryFactory;
import ads.module.SecondaryFactory;
import ads.module.AppModule;
import ads.module.AdsUiModule;
import ads.module.LayoutParamsFactory;
import ads.module.ManagerFactory;
import ads.module.ActivityFactory;
import ads.module.ItemsFactory;
import ads.module.TimerFactory;
import ads.module.HttpFactory;
import ads.module.ApplicationFactory;
import ads.module.ListenerFactory;
import ads.module.ProcessorFactory;
import ads.module.ViewFactory;
import ads.module.ControllerFactory;

import com.badlogic.gdx.Files;
import com.dradario.guitar.GameActivity;
import com.dradario.guitar.RealGuitarApplication;
import com.dradario.guitar.familylibrary.FamilyLibrarySetupActivity;
import com.dradario.guitar.girlpromo.EvdaNoActivity;
import com.dradario.guitar.onboarding.OnboardingActivity;
import com.dradario.guitar.unsubscribe.UnsubscribedPromoActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.chords2.SessionNumberProvider;
import app.chords2.ChordsScreenFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import javax.inject.Provider;

// Wires the application scope and the activity and dialog scopes below it.
public final class DaggerAppComponent {
  /**
   * Each call returns a fresh builder. Building twice would give two independent graphs, each with
   * its own copy of every DoubleCheck singleton, so the application should hold on to the one
   * component it builds.
   */
  public static AppComponent.AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Collects the one required input, the Application. The two modules cannot be set from outside;
   * build() creates them with their no-argument constructors.
   */
  private static final class AppComponentBuilder implements AppComponent.AppComponentBuilder {
    private Application application;

    @Override
    public AppComponentBuilder setApplication(Application application) {
      // Stores the value returned by Preconditions.checkNotNull. Later calls replace the earlier value.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException when setApplication was never called, so a missing
      // Application fails here rather than deep inside some factory's first get().
      Preconditions.checkBuilderRequirement(application, Application.class);
      // The constructor runs initialize at once, but that only connects providers to each other;
      // none of the bound objects exists until something calls get().
      return new AppComponentImpl(new ServicesModule(), new ConfigModule(), application);
    }
  }

  /**
   * Builder for the family library setup activity's component. It keeps the parent
   * AppComponentImpl so the child can read application-level providers, and the activity is its
   * only required input.
   */
  private static final class FamilyLibrarySetupComponentBuilder implements FamilyLibrarySetupInjector.FamilyLibrarySetupInjectorBuilder {
    private final AppComponentImpl appComponentImpl;

    private AppCompatActivity activity;

    private FamilyLibrarySetupComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public FamilyLibrarySetupComponentBuilder setActivity(AppCompatActivity activity) {
      // A null activity fails right here with NullPointerException, before build() is ever
      // reached.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public FamilyLibrarySetupInjector build() {
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      // A new ReviewPromoModule per build means each family setup component gets its own module
      // and therefore its own scoped model and presenter.
      return new FamilyLibrarySetupComponentImpl(appComponentImpl, new ReviewPromoModule(), activity);
    }
  }

  /**
   * The only activity builder shown with two required inputs, the activity and the consent
   * callbacks. build() checks them in that order, so when both are missing the error names the
   * activity.
   */
  private static final class GameComponentBuilder implements GameActivityComponent.GameActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private AppCompatActivity activity;

    private app.consent2.ConsentCallbacks consentCallbacks;

    private GameComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public GameComponentBuilder setActivity(AppCompatActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public GameComponentBuilder setConsentDelegate(app.consent2.ConsentCallbacks consentDelegate) {
      this.consentCallbacks = Preconditions.checkNotNull(consentDelegate);
      return this;
    }

    @Override
    public GameActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      Preconditions.checkBuilderRequirement(consentCallbacks, app.consent2.ConsentCallbacks.class);
      // AppModule and AdsUiModule are created fresh for each game component. The activity and the
      // callbacks are then wrapped with InstanceFactory inside the component, so every binding
      // that asks for them receives these exact objects.
      return new GameComponentImpl(appComponentImpl, new AppModule(), new AdsUiModule(), activity, consentCallbacks);
    }
  }

  /**
   * Builder for the EvdaNo activity's component; like the other single-activity builders, it needs
   * only the activity.
   */
  private static final class EvdaNoComponentBuilder implements EvdaNoComponent.EvdaNoComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private AppCompatActivity activity;

    private EvdaNoComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public EvdaNoComponentBuilder setActivity(AppCompatActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public EvdaNoComponent build() {
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      // PurchasePromoModule supplies the EvdaNo model and presenter bindings, both scoped to the
      // component built here.
      return new EvdaNoComponentImpl(appComponentImpl, new PurchasePromoModule(), activity);
    }
  }

  /**
   * Builder for the unsubscribed-promo activity's component; the activity is the only required
   * input.
   */
  private static final class UnsubscribedPromoComponentBuilder implements UnsubscribedPromoInjector.UnsubscribedPromoInjectorBuilder {
    private final AppComponentImpl appComponentImpl;

    private AppCompatActivity activity;

    private UnsubscribedPromoComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public UnsubscribedPromoComponentBuilder setActivity(AppCompatActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public UnsubscribedPromoInjector build() {
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      // NotificationsPromoModule feeds the product id source and the contract bindings of the
      // component built here.
      return new UnsubscribedPromoComponentImpl(appComponentImpl, new NotificationsPromoModule(), activity);
    }
  }

  /**
   * Builder for the onboarding activity's component; the activity is the only required input.
   */
  private static final class OnboardingComponentBuilder implements OnboardingActivityComponent.OnboardingActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private AppCompatActivity activity;

    private OnboardingComponentBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public OnboardingComponentBuilder setActivity(AppCompatActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public OnboardingActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      // AdsModule supplies this component's four onboarding bindings: pages, repository, audio
      // player and presenter.
      return new OnboardingComponentImpl(appComponentImpl, new AdsModule(), activity);
    }
  }

  /**
   * Builds the injector for ReviewPromoDialog under a game component. It has no inputs of its own:
   * both parents come from the game component that created it, and every build() returns a new
   * injector.
   */
  private static final class ScreenComponentBuilder implements UserFragmentInjector.UserFragmentInjectorBuilder {
    private final AppComponentImpl appComponentImpl;

    private final GameComponentImpl gameComponentImpl;

    private ScreenComponentBuilder(AppComponentImpl appComponentImpl,
        GameComponentImpl gameComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.gameComponentImpl = gameComponentImpl;
    }

    @Override
    public UserFragmentInjector build() {
      return new ScreenComponentImpl(appComponentImpl, gameComponentImpl);
    }
  }

  /**
   * Same shape as ScreenComponentBuilder, but the injector it builds fills GuitarPlayPopUp.
   */
  private static final class ScreenSubcomponentBuilder implements FragmentInjector.FragmentInjectorBuilder {
    private final AppComponentImpl appComponentImpl;

    private final GameComponentImpl gameComponentImpl;

    private ScreenSubcomponentBuilder(AppComponentImpl appComponentImpl,
        GameComponentImpl gameComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.gameComponentImpl = gameComponentImpl;
    }

    @Override
    public FragmentInjector build() {
      return new ScreenSubcomponentImpl(appComponentImpl, gameComponentImpl);
    }
  }

  /**
   * Builder for the UnlockByRewardDialog injector. Unlike the other dialog builders under the game
   * component, it creates a module, because that injector owns a scoped presenter binding.
   */
  private static final class GameSubcomponentBuilder implements UnlockByRewardInjector.UnlockByRewardInjectorBuilder {
    private final AppComponentImpl appComponentImpl;

    private final GameComponentImpl gameComponentImpl;

    private GameSubcomponentBuilder(AppComponentImpl appComponentImpl,
        GameComponentImpl gameComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.gameComponentImpl = gameComponentImpl;
    }

    @Override
    public UnlockByRewardInjector build() {
      // A new UnlockByRewardModule per build goes with a new GameSubcomponentImpl, so each built
      // injector has its own presenter instance while sharing the game component's bindings.
      return new GameSubcomponentImpl(appComponentImpl, gameComponentImpl, new UnlockByRewardModule());
    }
  }

  /**
   * The onboarding and EvdaNo dialog builders implement the same OtherFragmentInjector builder
   * interface, so the AskAgainPopUp contract is served from two different activity components.
   */
  private static final class OnboardingSubcomponentBuilder implements OtherFragmentInjector.OtherFragmentInjectorBuilder {
    private final AppComponentImpl appComponentImpl;

    private final OnboardingComponentImpl onboardingComponentImpl;

    private OnboardingSubcomponentBuilder(AppComponentImpl appComponentImpl,
        OnboardingComponentImpl onboardingComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.onboardingComponentImpl = onboardingComponentImpl;
    }

    @Override
    public OtherFragmentInjector build() {
      return new OnboardingSubcomponentImpl(appComponentImpl, onboardingComponentImpl);
    }
  }

  /**
   * The EvdaNo counterpart of OnboardingSubcomponentBuilder; it holds the EvdaNo component instead
   * of the onboarding one.
   */
  private static final class EvdaNoSubcomponentBuilder implements OtherFragmentInjector.OtherFragmentInjectorBuilder {
    private final AppComponentImpl appComponentImpl;

    private final EvdaNoComponentImpl evdaNoComponentImpl;

    private EvdaNoSubcomponentBuilder(
        AppComponentImpl appComponentImpl,
        EvdaNoComponentImpl evdaNoComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.evdaNoComponentImpl = evdaNoComponentImpl;
    }

    @Override
    public OtherFragmentInjector build() {
      return new EvdaNoSubcomponentImpl(appComponentImpl, evdaNoComponentImpl);
    }
  }

  /**
   * Holds every application-scope binding. Its fields are private but still reachable from the
   * sibling nested component classes, because all of them share this outer class. Each child reads
   * them directly, which is how singletons are shared across activities.
   */
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Self-reference handed to every child builder so the child can reach this component's
     * provider fields.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Used as the context input by many factories in this component and in the game and onboarding
     * components.
     */
    private Provider<Application> application;

    private Provider<app.promo5.PromoAnalyst> parserServiceProvider;

    private Provider<app.consent2.ConsentChecker> consentCheckerProvider;

    private Provider<app.attribution.AttributionDataStore> attributionDataStoreProvider;

    private Provider<analytics4.DeferredEventQueue> delayedExceptionSenderProvider;

    private Provider<app.attribution.AttributionListener> attributionListenerProvider;

    private Provider<app.analytics10.AnalyticsTracker> analyticsTrackerProvider;

    private Provider<purchase.analytics.PurchaseAnalyst> purchaseAnalystProvider;

    private Provider<app.push3.PushTracker> pushTrackerProvider;

    private Provider<app.session.UserSessionManager> settingsStoreProvider;

    /**
     * The three String bindings come only from ConfigModule and are passed together to the billing
     * manager binding.
     */
    private Provider<String> configPathProvider;

    private Provider<String> stringResourceProvider;

    private Provider<String> nameProvider;

    /**
     * The subject and the observable built from it are separate bindings. getReadySignal and
     * GameActivity both receive this subject instance, while the billing manager receives the
     * observable.
     */
    private Provider<PublishSubject<Unit>> unitSubjectProvider;

    private Provider<Observable<Unit>> unitEventsProvider;

    /**
     * BehaviorSubject replays its latest value to new subscribers, so a late subscriber still gets
     * the most recent product-list producer.
     */
    private Provider<BehaviorSubject<Function0<List<billing5.Product>>>> pageListSubjectProvider;

    private Provider<app.service.ToggleSettings> appConfigProvider;

    private Provider<app.adtracking.AdEventCallback> statsSenderProvider;

    private Provider<Observable<Function0<List<billing5.Product>>>> pageListEventsProvider;

    private Provider<app.keys.InAppPurchaser> purchaserLifeProvider;

    private Provider<billing.SubscriptionStateHolder> subscriptionStateProvider;

    private Provider<lanvitec.placement.LanviTecListener> lanviTecListenerProvider;

    private Provider<analytics4.EventSender> analyticsSenderProvider;

    private Provider<app.promo5.PromoManager> billingManagerProvider;

    private Provider<eventhandling.EventListener> imageLoaderProvider;

    private Provider<app.tracking.EventTracker> arbitrageServiceProvider;

    private Provider<app.notify.UnsubscribedNotifier> googleServicesProvider;

    private Provider<app.push2.PushEventListener> pushRegistrarProvider;

    private Provider<provider.SessionNumberProvider> sessionCounterProvider;

    private Provider<SessionNumberProvider> sessionNumberProviderProvider;

    private Provider<logging.Logger2> monitorProvider;

    private Provider<app.navigation.PromoNavigator> promoStorageProvider;

    private Provider<di.factory.EvdaNo> evdaNoDataProvider;

    private Provider<di.factory.GuitarPlayPromo> guitarPlayPromoDataProvider;

    private Provider<di.factory.ReviewPromo> reviewPromoDataProvider;

    private Provider<di.factory.UnlockByRewardPromo> unlockByRewardPromoDataProvider;

    private Provider<di.factory.FamilyLibraryPromo> familyLibraryPromoDataProvider;

    private Provider<app.onboarding.OnboardingPreferences> onboardingPreferencesProvider;

    private Provider<session2.FirstSessionChecker> firstSessionCheckerProvider;

    private Provider<prefs.build.BuildVersionStore> buildVersionStoreProvider;

    private Provider<prefs.build.BuildVersionChecker> buildVersionCheckerProvider;

    private Provider<app.analytics5.FirebaseAnalyticsTracker> topicSourceProvider;

    private Provider<deeplink.events.EventTracker> eventLoggerProvider;

    private Provider<he.ConsentFlow> eventTrackerProvider;

    /**
     * All wiring happens in initialize. Constructing this component builds no bound object; the
     * first get() on a provider does that.
     */
    private AppComponentImpl(ServicesModule servicesModule, ConfigModule configModule,
        Application applicationParam) {

      initialize(servicesModule, configModule, applicationParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ServicesModule servicesModule, final ConfigModule configModule,
        final Application applicationParam) {
      // The Application passed to the builder is wrapped with InstanceFactory.create, not
      // DoubleCheck.provider like the factory-built bindings. The activity and the consent callbacks in the game component are
      // wrapped the same way.
      this.application = InstanceFactory.create(applicationParam);
      // From here on, order matters. Each factory receives the provider fields as they are at the
      // moment of the call, so a provider must be assigned before any later line passes it in. For
      // example, the attribution listener takes attributionDataStoreProvider and
      // delayedExceptionSenderProvider, which are assigned just above it; moved below them, it
      // would be handed null.
      this.parserServiceProvider = DoubleCheck.provider(billing.ParserServiceFactory.create());
      this.consentCheckerProvider = DoubleCheck.provider(app.consent2.EtagStoreProvider.getInstance());
      this.attributionDataStoreProvider = DoubleCheck.provider(attribution.AttributionDataStoreFactory.create());
      this.delayedExceptionSenderProvider = DoubleCheck.provider(analytics4.HolderFactory.getInstance());
      this.attributionListenerProvider = DoubleCheck.provider(attribution.AttributionListenerFactory.create(attributionDataStoreProvider, delayedExceptionSenderProvider));
      // The analytics tracker needs consent, attribution and the deferred event queue.
      // PurchaseAnalyst needs the tracker, so the first get() of PurchaseAnalyst constructs this
      // whole chain.
      this.analyticsTrackerProvider = DoubleCheck.provider(AnalyticsFactory.create(servicesModule, application, consentCheckerProvider, attributionListenerProvider, delayedExceptionSenderProvider));
      this.purchaseAnalystProvider = DoubleCheck.provider(SyncFactory.create(servicesModule, application, parserServiceProvider, analyticsTrackerProvider));
      // The push tracker is built from PurchaseAnalyst, so it must come after that binding.
      this.pushTrackerProvider = DoubleCheck.provider(WorkerFactory.create(servicesModule, application, purchaseAnalystProvider));
      // This UserSessionManager singleton feeds both the image loader binding and the session
      // counter, so the two read the same instance.
      this.settingsStoreProvider = DoubleCheck.provider(PreferencesFactory2.create(servicesModule, application));
      this.configPathProvider = DoubleCheck.provider(StringFactory.create(configModule));
      this.stringResourceProvider = DoubleCheck.provider(StringResourceFactory.create(configModule));
      this.nameProvider = DoubleCheck.provider(NameFactory.create(configModule));
      this.unitSubjectProvider = DoubleCheck.provider(UnitSubjectFactory.create(configModule));
      // The unit event observable is built from the subject binding assigned just above, which is
      // why that one comes first.
      this.unitEventsProvider = DoubleCheck.provider(UnitEventFactory.create(configModule, unitSubjectProvider));
      this.pageListSubjectProvider = DoubleCheck.provider(PageListProviderFactory.create(configModule));
      this.appConfigProvider = DoubleCheck.provider(ApplicationSessionFactory.create(servicesModule, application));
      this.statsSenderProvider = DoubleCheck.provider(ViewModelFactory.create(servicesModule, application, purchaseAnalystProvider));
      // Built from the page list subject. The purchaser on the next line receives this observable,
      // while the billing manager receives the subject itself, so both end up tied to the same
      // BehaviorSubject instance.
      this.pageListEventsProvider = DoubleCheck.provider(PageListSubjectFactory.create(configModule, pageListSubjectProvider));
      // The purchaser combines the toggle settings, the ad event callback and the page list
      // observable, so its first get() constructs all three if they do not yet exist.
      this.purchaserLifeProvider = DoubleCheck.provider(app.keys.ServiceFactory.create(application, appConfigProvider, statsSenderProvider, pageListEventsProvider));
      // Subscription state reads both the toggle settings and the purchaser; asking for it first
      // still builds the purchaser chain.
      this.subscriptionStateProvider = DoubleCheck.provider(billing.SubscriptionStateHolderFactory.create(appConfigProvider, purchaserLifeProvider));
      // ExecutorFactory is what supplies the LanviTecListener binding, whatever its name
      // suggests.
      this.lanviTecListenerProvider = DoubleCheck.provider(ExecutorFactory.create(configModule, application));
      // The raw Provider cast drops the generic type so the PurchaseAnalyst provider can be passed
      // to StatsProviderFactory.of; this is why initialize suppresses unchecked warnings. The
      // resulting EventSender is later shared by the billing manager, the image loader binding,
      // the application and ReviewPromoDialog.
      this.analyticsSenderProvider = DoubleCheck.provider(analytics4.StatsProviderFactory.of((Provider) purchaseAnalystProvider));
      // PromoManager takes ten providers, so it must follow all of them. The promo data bindings,
      // several activity components and the popups then read this one instance.
      this.billingManagerProvider = DoubleCheck.provider(billing.BillingManagerFactory.create(configPathProvider, application, stringResourceProvider, nameProvider, unitEventsProvider, pageListSubjectProvider, subscriptionStateProvider, parserServiceProvider, lanviTecListenerProvider, analyticsSenderProvider));
      this.imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.create(servicesModule, application, analyticsSenderProvider, settingsStoreProvider));
      this.arbitrageServiceProvider = DoubleCheck.provider(ProcessorFactory2.create(servicesModule, purchaseAnalystProvider));
      this.googleServicesProvider = DoubleCheck.provider(CrashReporterFactory.create(servicesModule, application));
      // The push registrar depends on the UnsubscribedNotifier assigned just above.
      this.pushRegistrarProvider = DoubleCheck.provider(MapperFactory.create(servicesModule, googleServicesProvider));
      // A two-step chain: the session counter comes from the UserSessionManager, then the
      // chords-side SessionNumberProvider from the counter. The first-session checker and the
      // game's ad manager read the second one.
      this.sessionCounterProvider = DoubleCheck.provider(StorageFactory.create(servicesModule, settingsStoreProvider));
      this.sessionNumberProviderProvider = DoubleCheck.provider(ChordsScreenFactory.create(sessionCounterProvider));
      this.monitorProvider = DoubleCheck.provider(ClientFactory2.create(servicesModule));
      // All five promo data bindings below share this single PromoNavigator. Only the family
      // library one also needs the billing manager, and the game component collects all five into
      // one handler list.
      this.promoStorageProvider = DoubleCheck.provider(billing.PromoStorageFactory.create());
      this.evdaNoDataProvider = DoubleCheck.provider(di.factory.ParserFactory.create(promoStorageProvider));
      this.guitarPlayPromoDataProvider = DoubleCheck.provider(di.factory.LoaderFactory.create(promoStorageProvider));
      this.reviewPromoDataProvider = DoubleCheck.provider(di.factory.ReaderFactory.create(promoStorageProvider));
      this.unlockByRewardPromoDataProvider = DoubleCheck.provider(di.factory.WriterFactory.create(promoStorageProvider));
      this.familyLibraryPromoDataProvider = DoubleCheck.provider(di.factory.PurchaseServiceFactory.create(promoStorageProvider, billingManagerProvider));
      this.onboardingPreferencesProvider = DoubleCheck.provider(onboardingflow.OnboardingPreferencesFactory.create(application));
      // The first-session check is derived from the chords-side session number provider, not from
      // the UserSessionManager directly.
      this.firstSessionCheckerProvider = DoubleCheck.provider(firstsession.FirstSessionCheckerFactory.create(sessionNumberProviderProvider));
      this.buildVersionStoreProvider = DoubleCheck.provider(ConfigFactory.create(servicesModule, application));
      // The build version checker reads the store assigned just above; the onboarding repository
      // and the game's status provider both use it.
      this.buildVersionCheckerProvider = DoubleCheck.provider(SessionFactory.create(servicesModule, application, buildVersionStoreProvider));
      // The topic source wraps the analytics tracker, and the event logger on the next line wraps
      // the topic source. The game's banner controller reads the first and its startup controller
      // reads the second.
      this.topicSourceProvider = DoubleCheck.provider(LoggerFactory.create(servicesModule, analyticsTrackerProvider));
      this.eventLoggerProvider = DoubleCheck.provider(ModelFactory.create(servicesModule, topicSourceProvider));
      // ConsentFlow is built from the application and the billing manager; the onboarding
      // presenter and GameActivity both receive this instance.
      this.eventTrackerProvider = DoubleCheck.provider(NetworkFactory.create(servicesModule, application, billingManagerProvider));
    }

    /**
     * Each call returns a new builder, and each build() then yields a separate game component with
     * its own activity-scoped singletons, while application-scope ones stay shared.
     */
    @Override
    public GameActivityComponent.GameActivityComponentBuilder getGameActivityBuilder() {
      return new GameComponentBuilder(appComponentImpl);
    }

    @Override
    public OnboardingActivityComponent.OnboardingActivityComponentBuilder getOnboardingActivityBuilder() {
      return new OnboardingComponentBuilder(appComponentImpl);
    }

    @Override
    public FamilyLibrarySetupInjector.FamilyLibrarySetupInjectorBuilder getFamilyLibrarySetupBuilder() {
      return new FamilyLibrarySetupComponentBuilder(appComponentImpl);
    }

    @Override
    public EvdaNoComponent.EvdaNoComponentBuilder getEvdaNoBuilder() {
      return new EvdaNoComponentBuilder(appComponentImpl);
    }

    @Override
    public UnsubscribedPromoInjector.UnsubscribedPromoInjectorBuilder getUnsubscribedPromoBuilder() {
      return new UnsubscribedPromoComponentBuilder(appComponentImpl);
    }

    /**
     * Returns the same PublishSubject that GameActivity receives as its lifecycle field and that
     * the unit event observable is built from; whichever asks first creates it.
     */
    @Override
    public PublishSubject<Unit> getReadySignal() {
      return unitSubjectProvider.get();
    }

    /**
     * Forces construction of the purchaser and its inputs (toggle settings, ad event callback with
     * the PurchaseAnalyst chain, page list observable) if they do not exist yet; later calls
     * return the same instance.
     */
    @Override
    public app.keys.InAppPurchaser getPurchaser() {
      return purchaserLifeProvider.get();
    }

    @Override
    public void injectApplication(RealGuitarApplication realGuitarApplication) {
      injectRealGuitarApplication(realGuitarApplication);
    }

    /**
     * Each get() builds its object on first use, so the order of these calls sets the order in
     * which application singletons are constructed. PurchaseAnalyst comes first, and its tracker,
     * consent and attribution chain is built on the first line. Later lines reuse it; for example,
     * the push tracker and the scheduler are built from that same analyst.
     */
    private RealGuitarApplication injectRealGuitarApplication(RealGuitarApplication instance) {
      app.game2.RealGuitarApplicationFields.injectHandler(instance, purchaseAnalystProvider.get());
      app.game2.RealGuitarApplicationFields.injectTracker(instance, pushTrackerProvider.get());
      app.game2.RealGuitarApplicationFields.injectSession(instance, settingsStoreProvider.get());
      app.game2.RealGuitarApplicationFields.injectCatalog(instance, billingManagerProvider.get());
      app.game2.RealGuitarApplicationFields.injectTimer(instance, analyticsSenderProvider.get());
      app.game2.RealGuitarApplicationFields.injectDisplay(instance, imageLoaderProvider.get());
      app.game2.RealGuitarApplicationFields.injectScheduler(instance, arbitrageServiceProvider.get());
      app.game2.RealGuitarApplicationFields.injectStorage(instance, pushRegistrarProvider.get());
      return instance;
    }
  }

  /**
   * Activity scope for family library setup: a model and a presenter scoped to this component
   * instance, plus application-level providers read through appComponentImpl.
   */
  private static final class FamilyLibrarySetupComponentImpl implements FamilyLibrarySetupInjector {
    private final AppComponentImpl appComponentImpl;

    private final FamilyLibrarySetupComponentImpl familyLibrarySetupComponentImpl = this;

    private Provider<family.screen.FamilyModel> familyModelProvider;

    private Provider<family.screen.FamilyPresenter> familyPresenterProvider;

    private FamilyLibrarySetupComponentImpl(AppComponentImpl appComponentImpl,
        ReviewPromoModule reviewPromoModule, AppCompatActivity activityParam) {
      this.appComponentImpl = appComponentImpl;

      initialize(reviewPromoModule, activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ReviewPromoModule reviewPromoModule,
        final AppCompatActivity activityParam) {
      // The model draws on the app's PurchaseAnalyst and family library promo data, and the
      // presenter wraps the model. Both live exactly as long as this component instance, so a new
      // activity component means a new presenter.
      this.familyModelProvider = DoubleCheck.provider(RepositoryFactory.create(reviewPromoModule, appComponentImpl.purchaseAnalystProvider, appComponentImpl.familyLibraryPromoDataProvider));
      this.familyPresenterProvider = DoubleCheck.provider(SecondaryFactory.create(reviewPromoModule, familyModelProvider));
    }

    @Override
    public void injectFamilyLibrarySetupActivity(FamilyLibrarySetupActivity familyLibrarySetupActivity) {
      injectFamilyLibrarySetupActivity2(familyLibrarySetupActivity);
    }

    /**
     * The presenter is built on its first get(), which also builds the model; the purchaser comes
     * from the application scope and is never rebuilt here.
     */
    private FamilyLibrarySetupActivity injectFamilyLibrarySetupActivity2(
        FamilyLibrarySetupActivity instance) {
      familysetup.FamilyActivityInjector.injectPresenter(instance, familyPresenterProvider.get());
      familysetup.FamilyActivityInjector.injectPurchaserLife(instance, appComponentImpl.purchaserLifeProvider.get());
      return instance;
    }
  }

  /**
   * Activity scope for the unsubscribed promo: two scoped bindings built on top of application
   * singletons.
   */
  private static final class UnsubscribedPromoComponentImpl implements UnsubscribedPromoInjector {
    private final AppComponentImpl appComponentImpl;

    private final UnsubscribedPromoComponentImpl unsubscribedPromoComponentImpl = this;

    private Provider<unsubscribe.PromoProductIdSource> promoProductIdSourceProvider;

    private Provider<unsubscribe.UnsubscribeContract> unsubscribeContractProvider;

    private UnsubscribedPromoComponentImpl(AppComponentImpl appComponentImpl,
        NotificationsPromoModule notificationsPromoModule, AppCompatActivity activityParam) {
      this.appComponentImpl = appComponentImpl;

      initialize(notificationsPromoModule, activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final NotificationsPromoModule notificationsPromoModule,
        final AppCompatActivity activityParam) {
      this.promoProductIdSourceProvider = DoubleCheck.provider(ServiceFactory2.create(notificationsPromoModule, appComponentImpl.billingManagerProvider));
      // The contract combines the scoped product id source with the purchaser, the analyst, the
      // EvdaNo promo data and the push tracker, all of them application singletons shared with
      // other screens.
      this.unsubscribeContractProvider = DoubleCheck.provider(ControllerFactory2.create(notificationsPromoModule, promoProductIdSourceProvider, appComponentImpl.purchaserLifeProvider, appComponentImpl.purchaseAnalystProvider, appComponentImpl.evdaNoDataProvider, appComponentImpl.pushTrackerProvider));
    }

    @Override
    public void injectUnsubscribedPromoActivity(UnsubscribedPromoActivity unsubscribedPromoActivity) {
      injectUnsubscribedPromoActivity2(unsubscribedPromoActivity);
    }

    /**
     * The presenter's first get() builds the product id source and, through it, touches the shared
     * billing manager.
     */
    private UnsubscribedPromoActivity injectUnsubscribedPromoActivity2(
        UnsubscribedPromoActivity instance) {
      unsubscribepromo.UnsubscribedActivityInjector.injectPresenter(instance, unsubscribeContractProvider.get());
      unsubscribepromo.UnsubscribedActivityInjector.injectPurchaserLife(instance, appComponentImpl.purchaserLifeProvider.get());
      return instance;
    }
  }

  /**
   * Activity scope for onboarding. Its presenter ties together the pages, the repository and the
   * audio player, all scoped here, with application-level purchase, attribution and consent
   * bindings.
   */
  private static final class OnboardingComponentImpl implements OnboardingActivityComponent {
    private final AppComponentImpl appComponentImpl;

    private final OnboardingComponentImpl onboardingComponentImpl = this;

    private Provider<onboarding.OnboardingPagesProvider> onboardingPagesProvider;

    private Provider<app.onboarding.OnboardingRepository> onboardingRepositoryProvider;

    private Provider<app.audio.AudioPlayer> provideAudioPlayerProvider;

    private Provider<app.onboarding.OnboardingPresenter> onboardingPresenterProvider;

    private OnboardingComponentImpl(AppComponentImpl appComponentImpl, AdsModule adsModule,
        AppCompatActivity activityParam) {
      this.appComponentImpl = appComponentImpl;

      initialize(adsModule, activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AdsModule adsModule, final AppCompatActivity activityParam) {
      this.onboardingPagesProvider = DoubleCheck.provider(ServiceFactory.create(adsModule, appComponentImpl.application, appComponentImpl.billingManagerProvider));
      // The repository needs the pages binding from the line above, plus the billing manager, the
      // onboarding preferences and the build version checker from the application scope.
      this.onboardingRepositoryProvider = DoubleCheck.provider(ComponentFactory.create(adsModule, appComponentImpl.billingManagerProvider, onboardingPagesProvider, appComponentImpl.onboardingPreferencesProvider, appComponentImpl.buildVersionCheckerProvider));
      this.provideAudioPlayerProvider = DoubleCheck.provider(ApplicationServiceFactory.create(adsModule, appComponentImpl.application));
      // The BoardingPassHandler binding is an inline lambda Provider, not wrapped in DoubleCheck,
      // so every get() on it constructs a new AnalystBoardingPassHandler; each of them wraps the
      // one shared PurchaseAnalyst.
      this.onboardingPresenterProvider = DoubleCheck.provider(PresenterFactory.create(adsModule, appComponentImpl.purchaserLifeProvider, onboardingRepositoryProvider, appComponentImpl.purchaseAnalystProvider, provideAudioPlayerProvider, (Provider<boardingpass.BoardingPassHandler>) () -> new boardingpass.AnalystBoardingPassHandler(appComponentImpl.purchaseAnalystProvider.get()), appComponentImpl.attributionDataStoreProvider, appComponentImpl.eventTrackerProvider));
    }

    /**
     * Builds the AskAgainPopUp injector for dialogs shown under onboarding; each call returns a
     * new builder bound to this component.
     */
    @Override
    public OtherFragmentInjector.OtherFragmentInjectorBuilder getOnboardingFragmentBuilder() {
      return new OnboardingSubcomponentBuilder(appComponentImpl, onboardingComponentImpl);
    }

    @Override
    public void injectOnboardingActivity(OnboardingActivity onboardingActivity) {
      injectOnboardingActivity2(onboardingActivity);
    }

    /**
     * Order of first use: the purchaser, then the presenter, which also builds the repository,
     * pages and audio player, then the analyst the presenter already caused to be built.
     */
    private OnboardingActivity injectOnboardingActivity2(OnboardingActivity instance) {
      onboardingflow.OnboardingActivityInjector.injectPurchaserLife(instance, appComponentImpl.purchaserLifeProvider.get());
      onboardingflow.OnboardingActivityInjector.injectPresenter(instance, onboardingPresenterProvider.get());
      onboardingflow.OnboardingActivityInjector.injectAnalyst(instance, appComponentImpl.purchaseAnalystProvider.get());
      return instance;
    }
  }

  /**
   * Activity scope for the EvdaNo promo screen: a scoped model and presenter, plus access to
   * application singletons for the activity's other fields.
   */
  private static final class EvdaNoComponentImpl implements EvdaNoComponent {
    private final AppComponentImpl appComponentImpl;

    private final EvdaNoComponentImpl evdaNoComponentImpl = this;

    private Provider<evdano.EvdaNoModel> provideEvdaNoModelProvider;

    private Provider<evdano.EvdaNoPresenter> evdaNoPresenterProvider;

    private EvdaNoComponentImpl(AppComponentImpl appComponentImpl,
        PurchasePromoModule purchasePromoModule, AppCompatActivity activityParam) {
      this.appComponentImpl = appComponentImpl;

      initialize(purchasePromoModule, activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final PurchasePromoModule purchasePromoModule,
        final AppCompatActivity activityParam) {
      // The promo model is built from the billing manager. The presenter on the next line reads it
      // through SyncManagerFactory, which supplies the EvdaNoPresenter binding.
      this.provideEvdaNoModelProvider = DoubleCheck.provider(RepositoryFactory2.create(purchasePromoModule, appComponentImpl.billingManagerProvider));
      // Besides the scoped model, the presenter takes the application's purchaser, analyst and
      // EvdaNo promo data, so it shares them with the unsubscribed-promo contract.
      this.evdaNoPresenterProvider = DoubleCheck.provider(SyncManagerFactory.create(purchasePromoModule, provideEvdaNoModelProvider, appComponentImpl.purchaserLifeProvider, appComponentImpl.purchaseAnalystProvider, appComponentImpl.evdaNoDataProvider));
    }

    /**
     * Each call returns a new builder whose injectors fill AskAgainPopUp from the application's
     * billing manager.
     */
    @Override
    public OtherFragmentInjector.OtherFragmentInjectorBuilder getPromoFragmentBuilder() {
      return new EvdaNoSubcomponentBuilder(appComponentImpl, evdaNoComponentImpl);
    }

    @Override
    public void injectEvdaNoActivity(EvdaNoActivity evdaNoActivity) {
      injectEvdaNoActivity2(evdaNoActivity);
    }

    private EvdaNoActivity injectEvdaNoActivity2(
        EvdaNoActivity instance) {
      evdano.EvdaNoActivityInjector.injectPresenter(instance, evdaNoPresenterProvider.get());
      evdano.EvdaNoActivityInjector.injectPurchaserLife(instance, appComponentImpl.purchaserLifeProvider.get());
      return instance;
    }
  }

  /**
   * Activity scope for the game screen, which is the largest graph here. Most bindings are scoped
   * to this instance, so a second game activity component gets its own layout, ad manager,
   * controller and screen, while the application singletons stay shared.
   */
  private static final class GameComponentImpl implements GameActivityComponent {
    private final AppComponentImpl appComponentImpl;

    private final GameComponentImpl gameComponentImpl = this;

    private Provider<RelativeLayout> rootLayoutProvider;

    private Provider<AppCompatActivity> activityProvider;

    private Provider<RelativeLayout.LayoutParams> layoutParamsProvider;

    private Provider<promo.PromoResolver> adEventTrackerProvider;

    private Provider<app.ads4.BannerAdListener> adStateProvider;

    private Provider<ads.AdvtManager> advtManagerProvider;

    private Provider<ads3.InterstitialController> soundPlayerProvider;

    private Provider<List<promo4.PromoHandler>> promoHandlersProvider;

    private Provider<promo4.PromoDispatcher> promoHandlerWrapperProvider;

    private Provider<json.ConfigDownloader> sceneRouterProvider;

    private Provider<Handler> mainHandlerProvider;

    private Provider<localization.LocalizationResolver> dialogNavigatorProvider;

    private Provider<app.service.PageNavigator> gamePreferencesProvider;

    private Provider<status.StatusProvider> activityPresenterProvider;

    private Provider<app.service.UnlockStore> gameDatabaseProvider;

    private Provider<app.promo5.PromoFeatureHolder> purchaseObserverProvider;

    private Provider<billing2.RouterHolder> stageConfigProvider;

    private Provider<billing2.IdleTimer> stageViewModelProvider;

    private Provider<billing2.DelayScheduler> stageNavigatorProvider;

    private Provider<app.consent2.ConsentCallbacks> consentCallbacksProvider;

    private Provider<sellator.SellatorManager> sellatorManagerProvider;

    private Provider<sellator.SubscriptionChecker> subscriptionCheckerProvider;

    private Provider<app.service.AppComponent> gameControllerProvider;

    private Provider<app.config.AppConfig> idleTimerProvider;

    private Provider<chords.ChordRepoListener> gamePresenterProvider;

    private Provider<app.game2.GameScreen> gameScreenProvider;

    private Provider<Files> filesProvider;

    private Provider<billing2.PurchaseObserver> stageRepositoryProvider;

    private Provider<Single<ads.config.AdConfig>> adConfigStreamProvider;

    private Provider<app.ads4.ViewSizeListener> adPlacementProvider;

    private Provider<app.ads4.AdBannerController> adBannerControllerProvider;

    private Provider<app.analytics3.PredictionTracker> applicationServiceProvider;

    private Provider<app.unlock.UnlockController> startupControllerProvider;

    private Provider<consent.navigation.ConsentListener> consentNavigationProvider;

    private Provider<he.ConsentSdk> metricsProvider;

    private GameComponentImpl(AppComponentImpl appComponentImpl, AppModule appModule,
        AdsUiModule adsUiModule, AppCompatActivity activityParam, app.consent2.ConsentCallbacks consentDelegateParam) {
      this.appComponentImpl = appComponentImpl;

      initialize(appModule, adsUiModule, activityParam, consentDelegateParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModule, final AdsUiModule adsUiModule,
        final AppCompatActivity activityParam, final app.consent2.ConsentCallbacks consentDelegateParam) {
      // The root layout is built from the application context rather than the activity.
      this.rootLayoutProvider = DoubleCheck.provider(LayoutFactory.create(appModule, appComponentImpl.application));
      // Many bindings below take activityProvider, so it must be assigned before all of them.
      // InstanceFactory always returns the activity given to the builder.
      this.activityProvider = InstanceFactory.create(activityParam);
      this.layoutParamsProvider = DoubleCheck.provider(LayoutParamsFactory.create(adsUiModule, activityProvider));
      this.adEventTrackerProvider = DoubleCheck.provider(ManagerFactory.create(adsUiModule, appComponentImpl.billingManagerProvider));
      // The banner ad listener comes from a getInstance factory. The ad manager and the game
      // controller both receive this same scoped instance.
      this.adStateProvider = DoubleCheck.provider(app.ads4.SessionProvider.getInstance());
      // One AdvtManager per game component. The sound player, the game controller, the banner
      // controller and GameActivity all receive this instance.
      this.advtManagerProvider = DoubleCheck.provider(ActivityFactory.create(adsUiModule, activityProvider, appComponentImpl.sessionNumberProviderProvider, appComponentImpl.purchaseAnalystProvider, adEventTrackerProvider, adStateProvider));
      this.soundPlayerProvider = DoubleCheck.provider(sound.SoundPlayerFactory.create(activityProvider, advtManagerProvider, appComponentImpl.monitorProvider));
      // The five application-level promo data providers are collected into one list; the
      // dispatcher on the next line wraps that list, and GameActivity receives the dispatcher.
      this.promoHandlersProvider = DoubleCheck.provider(ItemsFactory.create(appModule, appComponentImpl.evdaNoDataProvider, appComponentImpl.guitarPlayPromoDataProvider, appComponentImpl.reviewPromoDataProvider, appComponentImpl.unlockByRewardPromoDataProvider, appComponentImpl.familyLibraryPromoDataProvider));
      this.promoHandlerWrapperProvider = DoubleCheck.provider(WrapperFactory.create(appModule, promoHandlersProvider));
      this.sceneRouterProvider = DoubleCheck.provider(TimerFactory.create(appModule, appComponentImpl.application));
      this.mainHandlerProvider = DoubleCheck.provider(HandlerFactory.create(appModule));
      this.dialogNavigatorProvider = DoubleCheck.provider(DialogFactory.create(appModule, activityProvider));
      this.gamePreferencesProvider = DoubleCheck.provider(PreferencesFactory.create(appModule, appComponentImpl.application));
      // The status provider mixes the activity with application-level toggle settings, onboarding
      // preferences, billing manager, first-session checker and build version checker.
      this.activityPresenterProvider = DoubleCheck.provider(ActivityPresenterFactory.create(appModule, activityProvider, appComponentImpl.appConfigProvider, appComponentImpl.onboardingPreferencesProvider, appComponentImpl.billingManagerProvider, appComponentImpl.firstSessionCheckerProvider, appComponentImpl.buildVersionCheckerProvider));
      this.gameDatabaseProvider = DoubleCheck.provider(DatabaseFactory.create(appModule, appComponentImpl.application));
      this.purchaseObserverProvider = DoubleCheck.provider(billing.PurchaseObserverFactory.create(appComponentImpl.billingManagerProvider));
      this.stageConfigProvider = DoubleCheck.provider(ConfigFactory2.create(appModule));
      this.stageViewModelProvider = DoubleCheck.provider(ViewModelFactory2.create(appModule, activityProvider));
      // The navigator is built from the view model above; GameActivity separately receives that
      // view model as its progress field.
      this.stageNavigatorProvider = DoubleCheck.provider(NavigatorFactory.create(appModule, stageViewModelProvider));
      // The consent callbacks are wrapped like the activity. In the code shown, the game
      // controller binding is their only consumer, so this line only has to come before it.
      this.consentCallbacksProvider = InstanceFactory.create(consentDelegateParam);
      this.sellatorManagerProvider = DoubleCheck.provider(HttpFactory.create(appModule, appComponentImpl.application));
      this.subscriptionCheckerProvider = DoubleCheck.provider(ClientFactory.create(appModule, appComponentImpl.billingManagerProvider, sellatorManagerProvider, appComponentImpl.appConfigProvider));
      // The game controller takes twenty-one providers and must come after every one of them,
      // which is why it sits this late. Its first get() constructs a large part of this
      // component's other bindings.
      this.gameControllerProvider = DoubleCheck.provider(ActivityLayoutFactory.create(appModule, activityProvider, advtManagerProvider, sceneRouterProvider, mainHandlerProvider, dialogNavigatorProvider, appComponentImpl.purchaserLifeProvider, gamePreferencesProvider, appComponentImpl.purchaseAnalystProvider, appComponentImpl.billingManagerProvider, appComponentImpl.lanviTecListenerProvider, appComponentImpl.appConfigProvider, activityPresenterProvider, gameDatabaseProvider, appComponentImpl.firstSessionCheckerProvider, purchaseObserverProvider, stageConfigProvider, stageNavigatorProvider, rootLayoutProvider, adStateProvider, consentCallbacksProvider, subscriptionCheckerProvider));
      this.idleTimerProvider = DoubleCheck.provider(ApplicationFactory.create(appModule, appComponentImpl.application));
      this.gamePresenterProvider = DoubleCheck.provider(PresenterFactory2.create(appModule, stageConfigProvider));
      // The game screen depends on the controller, and the ad placement below depends on the
      // screen. The first get() of the banner controller therefore also builds the placement, the
      // screen and the controller.
      this.gameScreenProvider = DoubleCheck.provider(ScannerFactory.create(appModule, gameControllerProvider, idleTimerProvider, dialogNavigatorProvider, gamePresenterProvider));
      this.filesProvider = DoubleCheck.provider(FilesFactory.create(appModule, appComponentImpl.application));
      this.stageRepositoryProvider = DoubleCheck.provider(RepositoryFactory3.create(appModule, appComponentImpl.purchaserLifeProvider));
      this.adConfigStreamProvider = DoubleCheck.provider(ListenerFactory.create(adsUiModule, appComponentImpl.billingManagerProvider));
      this.adPlacementProvider = DoubleCheck.provider(ProcessorFactory.create(adsUiModule, gameScreenProvider));
      // The banner controller joins the ad config stream, the placement, the shared AdvtManager,
      // the analyst and the application's topic source.
      this.adBannerControllerProvider = DoubleCheck.provider(app.ads4.AdsConfigFactory.create(adConfigStreamProvider, adPlacementProvider, advtManagerProvider, appComponentImpl.purchaseAnalystProvider, appComponentImpl.topicSourceProvider));
      this.applicationServiceProvider = DoubleCheck.provider(ApplicationServiceFactory2.create(appModule, appComponentImpl.application));
      // Every input of the startup controller is application-scoped, yet the binding itself is
      // scoped here, so each game component creates its own startup controller.
      this.startupControllerProvider = DoubleCheck.provider(launch.StartupControllerFactory.create(appComponentImpl.application, appComponentImpl.eventLoggerProvider, appComponentImpl.appConfigProvider, appComponentImpl.purchaserLifeProvider));
      this.consentNavigationProvider = DoubleCheck.provider(ViewFactory.create(appModule, activityProvider, appComponentImpl.purchaseAnalystProvider, appComponentImpl.appConfigProvider));
      // Metrics are built from the consent navigation binding just above, which itself combines
      // the activity with the analyst and the toggle settings.
      this.metricsProvider = DoubleCheck.provider(ControllerFactory.create(appModule, consentNavigationProvider));
    }

    /**
     * Each call returns a new builder for ReviewPromoDialog injectors tied to this game component.
     */
    @Override
    public UserFragmentInjector.UserFragmentInjectorBuilder getUserFragmentInjectorBuilder() {
      return new ScreenComponentBuilder(appComponentImpl, gameComponentImpl);
    }

    @Override
    public FragmentInjector.FragmentInjectorBuilder getFragmentInjectorBuilder() {
      return new ScreenSubcomponentBuilder(appComponentImpl, gameComponentImpl);
    }

    @Override
    public UnlockByRewardInjector.UnlockByRewardInjectorBuilder getUnlockByRewardInjectorBuilder() {
      // The injectors built here read gamePreferencesProvider and gameControllerProvider from this
      // component, so their dialogs share this game's instances.
      return new GameSubcomponentBuilder(appComponentImpl, gameComponentImpl);
    }

    @Override
    public void injectGameActivity(GameActivity gameActivity) {
      injectGameActivity2(gameActivity);
    }

    /**
     * Each get() builds its object on first use. The game screen's get() builds the controller and
     * much of its graph, and the later ad controller call returns that same AdvtManager. The
     * lifecycle field receives the application's unit subject, the one getReadySignal returns.
     */
    private GameActivity injectGameActivity2(GameActivity instance) {
      app.game2.GameActivityFields.injectRootLayout(instance, rootLayoutProvider.get());
      app.game2.GameActivityFields.injectLayoutParams(instance, layoutParamsProvider.get());
      app.game2.GameActivityFields.injectFormatter(instance, appComponentImpl.billingManagerProvider.get());
      app.game2.GameActivityFields.injectSoundPlayer(instance, soundPlayerProvider.get());
      app.game2.GameActivityFields.injectPreferences(instance, promoHandlerWrapperProvider.get());
      app.game2.GameActivityFields.injectGameScreen(instance, gameScreenProvider.get());
      app.game2.GameActivityFields.injectFiles(instance, filesProvider.get());
      app.game2.GameActivityFields.injectProgress(instance, stageViewModelProvider.get());
      app.game2.GameActivityFields.injectInputHandler(instance, appComponentImpl.purchaseAnalystProvider.get());
      app.game2.GameActivityFields.injectLifecycle(instance, appComponentImpl.unitSubjectProvider.get());
      app.game2.GameActivityFields.injectAdController(instance, advtManagerProvider.get());
      app.game2.GameActivityFields.injectDataLoader(instance, stageRepositoryProvider.get());
      app.game2.GameActivityFields.injectTrackSource(instance, adBannerControllerProvider.get());
      app.game2.GameActivityFields.injectBilling(instance, applicationServiceProvider.get());
      app.game2.GameActivityFields.injectNetwork(instance, startupControllerProvider.get());
      app.game2.GameActivityFields.injectMetrics(instance, metricsProvider.get());
      app.game2.GameActivityFields.injectEventLog(instance, appComponentImpl.eventTrackerProvider.get());
      app.game2.GameActivityFields.injectPurchases(instance, appComponentImpl.promoStorageProvider.get());
      return instance;
    }
  }

  /**
   * Injects ReviewPromoDialog only from application-scope bindings. It owns no providers, so
   * repeated builds share the same EventSender and ReviewPromo data.
   */
  private static final class ScreenComponentImpl implements UserFragmentInjector {
    private final AppComponentImpl appComponentImpl;

    private final GameComponentImpl gameComponentImpl;

    private final ScreenComponentImpl screenComponentImpl = this;

    private ScreenComponentImpl(AppComponentImpl appComponentImpl,
        GameComponentImpl gameComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.gameComponentImpl = gameComponentImpl;

    }

    @Override
    public void injectFragment(promo.ReviewPromoDialog reviewPromoDialog) {
      injectScreenActivity(reviewPromoDialog);
    }

    /**
     * Both fields come straight from application singletons; the dialog's result listener is the
     * same ReviewPromo instance that the game's promo handler list holds.
     */
    private promo.ReviewPromoDialog injectScreenActivity(promo.ReviewPromoDialog instance) {
      dialogs.ReviewPromoDialogInjector.injectAnalyticsSender(instance, appComponentImpl.analyticsSenderProvider.get());
      dialogs.ReviewPromoDialogInjector.injectPromoResultListener(instance, appComponentImpl.reviewPromoDataProvider.get());
      return instance;
    }
  }

  /**
   * Injects GuitarPlayPopUp only from application-scope bindings; like ScreenComponentImpl, it
   * owns no providers.
   */
  private static final class ScreenSubcomponentImpl implements FragmentInjector {
    private final AppComponentImpl appComponentImpl;

    private final GameComponentImpl gameComponentImpl;

    private final ScreenSubcomponentImpl screenSubcomponentImpl = this;

    private ScreenSubcomponentImpl(AppComponentImpl appComponentImpl,
        GameComponentImpl gameComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.gameComponentImpl = gameComponentImpl;

    }

    @Override
    public void injectFragment(promo.GuitarPlayPopUp guitarPlayPopUp) {
      injectScreenFragment(guitarPlayPopUp);
    }

    /**
     * The key-value store is the shared billing manager, and the result listener is the same
     * GuitarPlayPromo instance that the game's promo handler list holds.
     */
    private promo.GuitarPlayPopUp injectScreenFragment(promo.GuitarPlayPopUp instance) {
      dialogs.GuitarPlayPopUpInjector.injectKeyValueStore(instance, appComponentImpl.billingManagerProvider.get());
      dialogs.GuitarPlayPopUpInjector.injectLanviTecListener(instance, appComponentImpl.lanviTecListenerProvider.get());
      dialogs.GuitarPlayPopUpInjector.injectPromoResultListener(instance, appComponentImpl.guitarPlayPromoDataProvider.get());
      return instance;
    }
  }

  /**
   * The only dialog injector here with its own scoped binding, a presenter built once per injector
   * instance from the game's preferences and the application's unlock promo data.
   */
  private static final class GameSubcomponentImpl implements UnlockByRewardInjector {
    private final AppComponentImpl appComponentImpl;

    private final GameComponentImpl gameComponentImpl;

    private final GameSubcomponentImpl gameSubcomponentImpl = this;

    private Provider<promo.unlock.UnlockByRewardPresenter> unlockByRewardByPresenterProvider;

    private GameSubcomponentImpl(AppComponentImpl appComponentImpl,
        GameComponentImpl gameComponentImpl, UnlockByRewardModule unlockByRewardModule) {
      this.appComponentImpl = appComponentImpl;
      this.gameComponentImpl = gameComponentImpl;

      initialize(unlockByRewardModule);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final UnlockByRewardModule unlockByRewardModule) {
      // The presenter reads the page navigator of this game component, so dialogs under different
      // game components see different navigators.
      this.unlockByRewardByPresenterProvider = DoubleCheck.provider(ScreenFactory.create(unlockByRewardModule, gameComponentImpl.gamePreferencesProvider, appComponentImpl.unlockByRewardPromoDataProvider));
    }

    @Override
    public void injectFragment(promo.unlock.UnlockByRewardDialog unlockByRewardDialog) {
      injectGameFragment(unlockByRewardDialog);
    }

    /**
     * The presenter is per injector, but the game controller is the game component's instance, the
     * same one inside GameActivity's game screen.
     */
    private promo.unlock.UnlockByRewardDialog injectGameFragment(promo.unlock.UnlockByRewardDialog instance) {
      unlock.UnlockByRewardDialogInjector.injectPresenter(instance, unlockByRewardByPresenterProvider.get());
      unlock.UnlockByRewardDialogInjector.injectGameController(instance, gameComponentImpl.gameControllerProvider.get());
      return instance;
    }
  }

  /**
   * Onboarding's AskAgainPopUp injector. It owns no providers, so every dialog gets the shared
   * billing manager.
   */
  private static final class OnboardingSubcomponentImpl implements OtherFragmentInjector {
    private final AppComponentImpl appComponentImpl;

    private final OnboardingComponentImpl onboardingComponentImpl;

    private final OnboardingSubcomponentImpl onboardingSubcomponentImpl = this;

    private OnboardingSubcomponentImpl(AppComponentImpl appComponentImpl,
        OnboardingComponentImpl onboardingComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.onboardingComponentImpl = onboardingComponentImpl;

    }

    @Override
    public void injectFragment(promo.AskAgainPopUp askAgainPopUp) {
      injectAskAgainPopUp(askAgainPopUp);
    }

    /**
     * Fills only the key-value store, using the application's billing manager.
     */
    private promo.AskAgainPopUp injectAskAgainPopUp(promo.AskAgainPopUp instance) {
      dialogs.AskAgainPopUpInjector.injectKeyValueStore(instance, appComponentImpl.billingManagerProvider.get());
      return instance;
    }
  }

  /**
   * The EvdaNo counterpart of OnboardingSubcomponentImpl; the injection it performs is identical,
   * so the popup gets the same billing manager under either activity.
   */
  private static final class EvdaNoSubcomponentImpl implements OtherFragmentInjector {
    private final AppComponentImpl appComponentImpl;

    private final EvdaNoComponentImpl evdaNoComponentImpl;

    private final EvdaNoSubcomponentImpl evdaNoSubcomponentImpl = this;

    private EvdaNoSubcomponentImpl(AppComponentImpl appComponentImpl,
        EvdaNoComponentImpl evdaNoComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.evdaNoComponentImpl = evdaNoComponentImpl;

    }

    @Override
    public void injectFragment(promo.AskAgainPopUp askAgainPopUp) {
      injectAskAgainPopUp(askAgainPopUp);
    }

    /**
     * Fills only the key-value store, again from the application's single billing manager
     * instance.
     */
    private promo.AskAgainPopUp injectAskAgainPopUp(promo.AskAgainPopUp instance) {
      dialogs.AskAgainPopUpInjector.injectKeyValueStore(instance, appComponentImpl.billingManagerProvider.get());
      return instance;
    }
  }
}
