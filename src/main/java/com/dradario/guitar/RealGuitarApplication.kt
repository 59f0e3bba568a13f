/*
 * Builds the app-wide dependency graph and starts third-party services when the process starts,
 * and exposes the graph so activities can build their subcomponents. onCreate runs in a fixed
 * order. IdManager and remote logging come first, then the Dagger component, whose injection fills
 * every lateinit field. Every later step that reads an injected field must stay after
 * initApplicationComponent. Push setup, the user session, the global Rx error handler, push
 * unsubscribe routing and ad-revenue reporting follow.
 */
package com.dradario.guitar

import android.app.Application
import com.appsflyer.adrevenue.AppsFlyerAdRevenue
import com.onesignal.OneSignal
import app.analytics4.AnalyticsEventSink
import app.push.PushHost
import app.push2.PushEventListener
import app.push2.PushEventRouter
import app.push3.PushTracker
import app.tracking.EventTracker
import app.promo5.PromoManager
import app.lifecycle.ForegroundTracker
import app.notifications.NotificationOpenedLogger
import app.chords2.setupApp
import app.chords2.setupAnalytics
import consent.navigation.Analytics
import analytics4.Analyst
import logging.Logger2
import app.session.UserSessionManager
import eventhandling.EventListener
import io.reactivex.plugins.RxJavaPlugins
import di.AppComponent
import di.DaggerAppComponent
import javax.inject.Inject
import app.id.IdManager

open class RealGuitarApplication : Application(), PushHost {

    /**
     * Assigned once in onCreate; GameActivity reads it to build its own subcomponent.
     */
    lateinit var applicationComponent: AppComponent
        private set
    @Inject lateinit var analyst: Analyst
    @Inject lateinit var notificationsLogger: PushTracker
    @Inject lateinit var userSessionManager: UserSessionManager
    @Inject lateinit var configHelperWrapper: PromoManager
    @Inject lateinit var commonEventLogger: AnalyticsEventSink

    @Inject lateinit var pushRegistrar: EventListener
    @Inject lateinit var unsubscribeEventLogger: EventTracker
    @Inject lateinit var unsubscribeEventListener: PushEventListener

    /**
     * Gives push code the injected event sink through the PushHost contract.
     */
    override val analytics: AnalyticsEventSink
        get() = commonEventLogger

    override fun onCreate() {
        super.onCreate()
        // The install id is read from the promo and billing code; its storages need the application.
        IdManager.init(this)

        initRemoteLogging()
        initApplicationComponent()
        initAnalytics()
        initConfig()
        initOneSignal()
        startUserSession()

        disableTracking()
        subscribeToErrors()
        startUnsubscribeTracking()
        initAppsFlyer()
    }

    private fun initApplicationComponent() {
        applicationComponent = DaggerAppComponent.builder()
            .setApplication(this)
            .build()
        applicationComponent.injectApplication(this)
    }

    private fun initAppsFlyer() {
        // The ad-revenue builder is bound to this application before global initialization.
        val conversionListener = AppsFlyerAdRevenue.Builder(this).build()

        AppsFlyerAdRevenue.initialize(conversionListener)
    }

    private fun initConfig() {
        configHelperWrapper
    }

    private fun initRemoteLogging() {
        Analytics.instance.setupApp(this)
    }

    private fun disableTracking() {
        Logger2.enabled = false
    }

    private fun initOneSignal() {
        val clientId = "ONESIGNAL_APP_ID"

        // Registered before OneSignal starts, so foreground state is tracked from the first
        // activity.
        registerActivityLifecycleCallbacks(ForegroundTracker)

        OneSignal.setNotificationOpenedHandler(
            NotificationOpenedLogger(notificationsLogger)
        )

        // OneSignal unsubscribes the device when the user turns notifications off for the app.
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)
        OneSignal.initWithContext(this)
        OneSignal.setAppId(clientId)
    }

    private fun subscribeToErrors() {
        val errorHandler: (Throwable) -> Unit = {
            it.printStackTrace()
        }

        // Without a handler, RxJava sends undeliverable errors to the thread's uncaught handler,
        // which can crash the app. Here they are only printed.
        RxJavaPlugins.setErrorHandler { errorHandler(it) }
    }

    private fun startUnsubscribeTracking() {
        // Routes push unsubscribe events to the injected listener and tracker.
        PushEventRouter.setListeners(unsubscribeEventListener, unsubscribeEventLogger)
    }

    private fun startUserSession() {
        userSessionManager.startSession()
    }

    private fun initAnalytics() {
        Analytics.instance.setupAnalytics(this, analyst)
    }
}
