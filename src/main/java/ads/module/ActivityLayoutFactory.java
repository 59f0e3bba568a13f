/*
 * Builds an AppComponent by handing one value from each of twenty-one injected providers, plus the
 * AppModule, to AppModule.createPlatformResolver. Construction only stores the providers. Nothing
 * is resolved until get(), which calls each provider's get() in parameter order and forwards the
 * results to the static provideScreen. provideScreen does the same step without providers, and it
 * rejects a null module result with a NullPointerException. Several inputs match types built
 * elsewhere in this package: LocalizationResolver by DialogFactory, RouterHolder by
 * ConfigFactory2, DelayScheduler by NavigatorFactory and ToggleSettings by
 * ApplicationSessionFactory.
 */
package ads.module;

import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.AdvtManager;
import app.ads4.BannerAdListener;
import app.consent2.ConsentCallbacks;
import app.promo5.PromoFeatureHolder;
import app.service.AppComponent;
import app.service.KeyValueStore;
import app.service.PageNavigator;
import app.service.ToggleSettings;
import app.service.UnlockStore;
import analytics4.Analyst;
import billing2.DelayScheduler;
import billing2.RouterHolder;
import billing3.BillingService;
import lanvitec.placement.LanviTecListener;
import session.SessionInfoResolver;
import json.ConfigDownloader;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import localization.LocalizationResolver;
import sellator.SubscriptionChecker;
import status.StatusProvider;

/**
 * Holds no built AppComponent. Every get() resolves all providers and calls the module anew, so
 * any sharing of instances is decided by the providers passed in, not here.
 */
public final class ActivityLayoutFactory implements Factory<AppComponent> {
  /**
   * Module whose createPlatformResolver does the actual building. It is passed through unchanged
   * on every call and never replaced.
   */
  private final AppModule module;

  private final Provider<AppCompatActivity> activity;

  private final Provider<AdvtManager> settings;

  private final Provider<ConfigDownloader> dataStore;

  private final Provider<Handler> handler;

  private final Provider<LocalizationResolver> dialogs;

  /**
   * The wildcard lets a provider of any BillingService subtype be passed, and its value is read
   * back as a BillingService. The same holds for clock, database and scheduler with their own
   * types.
   */
  private final Provider<? extends BillingService> network;

  private final Provider<PageNavigator> cache;

  private final Provider<? extends Analyst> clock;

  private final Provider<? extends KeyValueStore> database;

  private final Provider<LanviTecListener> tracker;

  private final Provider<ToggleSettings> session;

  private final Provider<StatusProvider> analytics;

  private final Provider<UnlockStore> repository;

  private final Provider<? extends SessionInfoResolver> scheduler;

  private final Provider<PromoFeatureHolder> resources;

  private final Provider<RouterHolder> config;

  private final Provider<DelayScheduler> navigator;

  private final Provider<RelativeLayout> layout;

  private final Provider<BannerAdListener> viewState;

  private final Provider<ConsentCallbacks> eventBus;

  private final Provider<SubscriptionChecker> formatter;

  /**
   * Only stores references and calls no provider here, so a provider that cannot yet supply a
   * value does not fail until get(). Arguments are kept as given, with no null check.
   */
  public ActivityLayoutFactory(AppModule module, Provider<AppCompatActivity> activity,
      Provider<AdvtManager> settings, Provider<ConfigDownloader> dataStore,
      Provider<Handler> handler, Provider<LocalizationResolver> dialogs,
      Provider<? extends BillingService> network, Provider<PageNavigator> cache,
      Provider<? extends Analyst> clock, Provider<? extends KeyValueStore> database,
      Provider<LanviTecListener> tracker, Provider<ToggleSettings> session,
      Provider<StatusProvider> analytics, Provider<UnlockStore> repository,
      Provider<? extends SessionInfoResolver> scheduler, Provider<PromoFeatureHolder> resources,
      Provider<RouterHolder> config, Provider<DelayScheduler> navigator,
      Provider<RelativeLayout> layout, Provider<BannerAdListener> viewState,
      Provider<ConsentCallbacks> eventBus, Provider<SubscriptionChecker> formatter) {
    this.module = module;
    this.activity = activity;
    this.settings = settings;
    this.dataStore = dataStore;
    this.handler = handler;
    this.dialogs = dialogs;
    this.network = network;
    this.cache = cache;
    this.clock = clock;
    this.database = database;
    this.tracker = tracker;
    this.session = session;
    this.analytics = analytics;
    this.repository = repository;
    this.scheduler = scheduler;
    this.resources = resources;
    this.config = config;
    this.navigator = navigator;
    this.layout = layout;
    this.viewState = viewState;
    this.eventBus = eventBus;
    this.formatter = formatter;
  }

  /**
   * Static entry equivalent to the constructor, taking the same twenty-one providers in the same
   * order.
   */
  public static ActivityLayoutFactory create(AppModule module, Provider<AppCompatActivity> activity,
      Provider<AdvtManager> settings, Provider<ConfigDownloader> dataStore,
      Provider<Handler> handler, Provider<LocalizationResolver> dialogs,
      Provider<? extends BillingService> network, Provider<PageNavigator> cache,
      Provider<? extends Analyst> clock, Provider<? extends KeyValueStore> database,
      Provider<LanviTecListener> tracker, Provider<ToggleSettings> session,
      Provider<StatusProvider> analytics, Provider<UnlockStore> repository,
      Provider<? extends SessionInfoResolver> scheduler, Provider<PromoFeatureHolder> resources,
      Provider<RouterHolder> config, Provider<DelayScheduler> navigator,
      Provider<RelativeLayout> layout, Provider<BannerAdListener> viewState,
      Provider<ConsentCallbacks> eventBus, Provider<SubscriptionChecker> formatter) {
    return new ActivityLayoutFactory(module, activity, settings, dataStore, handler, dialogs, network, cache, clock, database, tracker, session, analytics, repository, scheduler, resources, config, navigator, layout, viewState, eventBus, formatter);
  }

  /**
   * Performs one build from values that are already resolved, so it can be called without any
   * providers. Its parameters reach createPlatformResolver in the order declared, without the
   * module itself.
   */
  public static AppComponent provideScreen(AppModule module, AppCompatActivity activity,
      AdvtManager settings, ConfigDownloader dataStore, Handler handler,
      LocalizationResolver dialogs, BillingService network, PageNavigator cache, Analyst clock,
      KeyValueStore database, LanviTecListener tracker, ToggleSettings session,
      StatusProvider analytics, UnlockStore repository, SessionInfoResolver scheduler,
      PromoFeatureHolder resources, RouterHolder config, DelayScheduler navigator,
      RelativeLayout layout, BannerAdListener viewState, ConsentCallbacks eventBus,
      SubscriptionChecker formatter) {
    // checkNotNull returns the module result unchanged when it is non-null and throws a
    // NullPointerException otherwise, so get() never yields null.
    return Preconditions.checkNotNull(module.createPlatformResolver(activity, 
    settings, 
    dataStore, 
    handler, 
    dialogs, 
    network, 
    cache, 
    clock, 
    database, 
    tracker, 
    session, 
    analytics, 
    repository, 
    scheduler, 
    resources, 
    config, 
    navigator, 
    layout, 
    viewState, 
    eventBus, 
    formatter));
  }

  @Override
  public AppComponent get() {
    // Providers are queried left to right, activity first and formatter last. If one throws, the
    // later ones are not asked and the module is not called.
    return provideScreen(
        module, activity.get(), settings.get(), dataStore.get(), handler.get(), dialogs.get(), network.get(), cache.get(), clock.get(), database.get(), tracker.get(), session.get(), analytics.get(), repository.get(), scheduler.get(), resources.get(), config.get(), navigator.get(), layout.get(), viewState.get(), eventBus.get(), formatter.get());
  }
}
