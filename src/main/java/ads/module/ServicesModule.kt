/*
 * Binds analytics, consent, session, purchase and notification services for Dagger. Most providers
 * wrap one object in another: the session sink goes around the event logger, and the analytics
 * tracker is registered with a deferred queue. Purchase events pass through several logging
 * layers, and notification trackers sit over the injected Analyst. Five bindings are singletons
 * and are built once per component: version store, consent flow, session info, analytics tracker
 * and no-op logger. The rest are rebuilt on every request, so any state kept inside them is not
 * shared between consumers.
 */
package ads.module

import android.app.Application
import app.adtracking.AdEventCallback
import app.adtracking2.AdEventLogger
import app.analytics9.AnalyticsTrackerAdapter
import app.analytics4.AnalyticsEventSink
import app.analytics5.FirebaseAnalyticsTracker
import app.analytics6.SessionAwareEventSink
import eventhandling.EventListener
import app.analytics8.AppsFlyerAnalystParams
import app.analytics8.DefaultEventFilter
import app.analytics8.NoOpConversionListener
import app.consent2.GdprConsentFlow
import app.keys.SubscriptionStore
import logging.Logger2
import app.notify.UnsubscribedNotifier
import app.promo5.PromoAnalyst
import app.purchase.InappPurchaseLogger
import app.push2.PushEventListener
import app.push3.PushAnalytics
import app.push3.PushTracker
import app.resource.NoOpLogger
import app.service.KeyValueStore
import app.service.ToggleSettings
import app.session.UserSessionManager
import app.session.config.SessionConfig
import app.tracking.EventTracker as TrackingEventTracker
import analytics2.AnalystParams
import analytics2.InhouseAnalyst
import analytics4.Analyst
import analytics4.AnalyticsInitializer
import analytics4.AnalystBuilder
import analytics4.DeferredEventQueue
import app.analytics10.AnalyticsTracker
import he.ConsentQuery
import he.ConsentFlow
import deeplink.events.EventTracker
import com.dradario.guitar.R
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import prefs.build.BuildVersionPrefs
import prefs.build.BuildVersionTracker
import prefs.build.BuildVersionChecker
import prefs.build.BuildVersionStore
import purchase.analytics.PurchaseAnalyst
import purchase.analytics.PurchaseAnalystImpl
import unsubscribe.AnalystEventTracker
import unsubscribe.NotificationCleaner
import purchase.PurchaseAnalyticsAdapter

@Module
class ServicesModule {

    /**
     * Singleton, so every BuildVersionTracker built below is handed this same store.
     */
    @Provides
    @Singleton
    fun createAppVersionPreferences(application: Application): BuildVersionStore =
        BuildVersionPrefs(application)

    /**
     * Unscoped; each request builds a new tracker over the shared version store.
     */
    @Provides
    fun createAppVersionProvider(
        application: Application,
        appVersionPreferences: BuildVersionStore
    ): BuildVersionChecker = BuildVersionTracker(application, appVersionPreferences)

    /**
     * The logger is wrapped in SessionAwareEventSink with the session manager before
     * AnalyticsInitializer receives it.
     */
    @Provides
    fun createSessionAnalyst(
        application: Application,
        logger: AnalyticsEventSink,
        userSessionManager: UserSessionManager
    ): EventListener = AnalyticsInitializer(
        application,
        SessionAwareEventSink(logger, userSessionManager)
    )

    /**
     * Singleton; the GDPR flow is built once with the application and the injected KeyValueStore.
     */
    @Provides
    @Singleton
    fun createConsentResolver(
        application: Application,
        featureProvider: KeyValueStore
    ): ConsentFlow = GdprConsentFlow(application, featureProvider)

    /**
     * Unscoped, but createSessionInfo is a singleton, so sessionInfo is read once from the first
     * manager built for it.
     */
    @Provides
    fun createUserSessionManager(application: Application) =
        UserSessionManager(application, sessionConfig = SessionConfig.Default)

    /**
     * The return type is inferred from sessionInfo, so consumers inject that type rather than the
     * manager.
     */
    @Provides
    @Singleton
    fun createSessionInfo(userSessionManager: UserSessionManager) = userSessionManager.sessionInfo

    /**
     * Unscoped; each request builds a new SubscriptionStore, so two consumers of ToggleSettings
     * hold separate instances.
     */
    @Provides
    fun createUserPreferences(application: Application): ToggleSettings = SubscriptionStore(application)

    /**
     * Consent is read once, when the tracker is built. A later change does not reach this
     * instance. The environment is always Production.
     */
    @Provides
    @Singleton
    fun createAppsFlyerAnalyst(
        application: Application,
        consentAnalyticsResolver: ConsentQuery,
        conversionListener: NoOpConversionListener,
        delayedAnalyticsSender: DeferredEventQueue
    ): AnalyticsTracker {
        val environment = InhouseAnalyst.Environment.Production
        val isTrackingEnabled = consentAnalyticsResolver.hasConsent()
        // Both IDs come from string resources. The AppsFlyer params also carry the injected no-op
        // conversion listener and a new default event filter.
        val appsFlyerParams = AppsFlyerAnalystParams(
            application.getString(R.string.apps_flyer_id),
            conversionListener,
            DefaultEventFilter()
        )
        val inhouseParams = AnalystParams(
            application.getString(R.string.dradario_analytics_id),
            environment
        )
        return AnalyticsTracker(
            application,
            isTrackingEnabled,
            appsFlyerParams,
            inhouseParams
        ).apply {
            // The deferred queue receives the tracker before any caller does.
            delayedAnalyticsSender.attachAnalyst(this)
        }
    }

    /**
     * createAppsFlyerAnalyst is a singleton, so every request shares one tracker, attached to the
     * queue once.
     */
    @Provides
    fun createAnalystFromCommon(commonAnalyst: AnalyticsTracker) =
        commonAnalyst.firebaseAnalyst

    /**
     * Each request wraps the injected FirebaseAnalyticsTracker in a new adapter.
     */
    @Provides
    fun createAnalyticsResolver(analyst: FirebaseAnalyticsTracker): EventTracker =
        AnalyticsTrackerAdapter(analyst)

    /**
     * Unscoped, so each request builds a new combined analyst and PurchaseAnalystImpl. The common
     * tracker inside is still the singleton from createAppsFlyerAnalyst.
     */
    @Provides
    fun createPurchaseAnalyst(
        application: Application,
        promoOnEventListenerAnalyst: PromoAnalyst,
        commonAnalyst: AnalyticsTracker
    ): PurchaseAnalyst {
        // The combined analyst forwards events to both the common tracker and the promo analyst.
        val analyst = AnalystBuilder()
            .add(commonAnalyst)
            .add(promoOnEventListenerAnalyst)
            .build()
        // Disabled before PurchaseAnalystImpl receives it, so the combined analyst starts switched
        // off.
        analyst.setEnabled(false)
        return PurchaseAnalystImpl(application, analyst)
    }

    /**
     * Wrapped from the inside out: PurchaseAnalyst, then PurchaseAnalyticsAdapter, then
     * InappPurchaseLogger, then AdEventLogger.
     */
    @Provides
    fun createPurchaseTracker(
        application: Application,
        purchaseAnalyst: PurchaseAnalyst
    ): AdEventCallback = AdEventLogger(
        InappPurchaseLogger(
            application,
            PurchaseAnalyticsAdapter(purchaseAnalyst)
        )
    )

    /**
     * Unscoped; each request builds a new notifier, so each NotificationCleaner built below gets
     * its own instance.
     */
    @Provides
    fun createNotificationFacade(
        application: Application
    ): UnsubscribedNotifier = UnsubscribedNotifier(application)

    /**
     * Unscoped; builds PushAnalytics from the application and the injected Analyst.
     */
    @Provides
    fun createNotificationsLogger(
        application: Application,
        analyst: Analyst
    ): PushTracker = PushAnalytics(
        application,
        analyst
    )

    /**
     * Singleton logger that does nothing.
     */
    @Provides
    @Singleton
    fun createNoOpTracker(): Logger2 = NoOpLogger()

    /**
     * The cleaner is handed the notifier injected here, which is rebuilt on every request.
     */
    @Provides
    fun createPurchaseNotifier(
        notificationFacade: UnsubscribedNotifier
    ): PushEventListener = NotificationCleaner(notificationFacade)

    /**
     * A second unscoped wrapper over the injected Analyst, exposed under the tracking EventTracker
     * alias so it stays separate from the deeplink EventTracker binding above.
     */
    @Provides
    fun createNotificationsResolver(analyst: Analyst): TrackingEventTracker =
        AnalystEventTracker(analyst)
}
