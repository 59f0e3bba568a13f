/*
 * Forwards app analytics events to the AppsFlyer SDK, and passes on only the events that its own
 * allow-list or a supplied extra filter accepts. Construction sets up the shared AppsFlyerLib
 * instance in a fixed order: branded domains, then init with the conversion listener wrapper, then
 * anonymization from consent, then start, then build-number reporting. logEvent, logSimpleEvent
 * and logTimedEvent all lead into logFullEvent, which runs the filter check and sends the event.
 * Consent and debug flags can be changed later through setConsentGranted and setEnabled.
 */
package app.analytics8

import analytics4.EventFilter
import analytics4.NoOpAnalyst
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import app.event.keys.EventKeys
import com.appsflyer.AppsFlyerLib
import java.lang.ref.WeakReference
import web2app.appsflyer.Web2AppConversionListener

class AppsFlyerAnalytics(
        application: Application,
        id: String,
        conversionListener: NoOpConversionListener,
        additionalEventFilter: EventFilter,
        brandedDomains: Array<String>,
        consentGranted: Boolean
) : NoOpAnalyst(consentGranted),
        EventFilter {
    companion object {
        private const val TAG = "AppsFlyerAnalyst"
    }

    constructor(
            application: Application,
            appsFlyerAnalystParams: AppsFlyerAnalystParams,
            consentGranted: Boolean
    ) : this(
            application,
            appsFlyerAnalystParams.id,
            appsFlyerAnalystParams.conversionListener,
            appsFlyerAnalystParams.additionalEventFilter,
            appsFlyerAnalystParams.brandedDomains,
            consentGranted
    )

    private val eventFilter: EventFilter = additionalEventFilter

    private val appsFlyer: AppsFlyerLib = AppsFlyerLib.getInstance()
    private val configurator: Web2AppConversionListener = Web2AppConversionListener(application, conversionListener)
    /**
     * Held weakly so this analyst does not keep the Application reachable; if it has been
     * collected, accepted events are dropped without notice.
     */
    private val appContext: WeakReference<Application> = WeakReference(application)
    /**
     * Event names that accept() always lets through, besides the ad-inter and session-start keys
     * checked through EventKeys.
     */
    private val allowedEventNames = arrayOf("day_1_session", "subs_purchase_completed", "inapp_purchase_completed", "subs_monetization_value")
    /**
     * Set only by setEnabled; here it only controls Logcat output for events that were sent.
     */
    private var debugEnabled = false

    init {
        // All configuration calls come before start(); moving them after it would start the SDK
        // before these settings are applied.
        appsFlyer.setOneLinkCustomDomain(*brandedDomains)
        appsFlyer.init(id, configurator, application)
        // Anonymized while consent is not granted; setConsentGranted later sets the same flag.
        appsFlyer.anonymizeUser(!consentGranted)
        appsFlyer.start(application, id)
        logBuildNumber(application)
    }

    private fun logBuildNumber(application: Application) {

        val packageInfo = application.packageManager.getPackageInfo(
                application.packageName, 0
        )

        // versionCode is deprecated from API 28 (P) in favour of longVersionCode, so the result is
        // typed as Number to hold either the Int or the Long.
        val code: Number = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            packageInfo.versionCode
        } else {
            packageInfo.longVersionCode
        }

        // the build number is only reported for non-debuggable builds
        val releaseFlag = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0
        if (releaseFlag) {
            // Sent as extra data; for example, version code 412 gives {bi_build_number=412}.
            appsFlyer.setAdditionalData(mapOf("bi_build_number" to code))
        }
    }


    override fun logEvent(event: String, params: Map<String, String>) {
        logFullEvent(event, params, false)
    }

    override fun logSimpleEvent(event: String) {
        logTimedEvent(event, false)
    }

    override fun logMarker(event: String) {
    }

    /**
     * The built-in accept() runs first, and the extra filter is consulted only when it returns
     * false; the timed flag plays no part in the decision.
     */
    override fun logFullEvent(event: String, params: Map<String, String>, timed: Boolean) {
        if (accept(event, params) || eventFilter.accept(event, params)) {
            appContext.get()?.let {
                appsFlyer.logEvent(it, event, params)
            }
            if (debugEnabled) {
                Log.d(TAG, "log event: with name $event, and params $params")
            }
        }
    }

    /**
     * Sends an empty map through logEvent, so simple and timed events face the same filter as full
     * ones.
     */
    override fun logTimedEvent(event: String, timed: Boolean) {
        logEvent(event, HashMap())
    }

    /**
     * Turns on Log.d output for sent events and passes the same flag to the conversion listener
     * wrapper.
     */
    override fun setEnabled(enabled: Boolean) {
        debugEnabled = enabled
        configurator.setDebugEnabled(enabled)
    }

    override fun setConsentGranted(consentGranted: Boolean) {
        appsFlyer.anonymizeUser(!consentGranted)
    }

    /**
     * params are ignored here. For example, subs_purchase_completed passes, while a name such as
     * screen_open passes only if an EventKeys check, or later the extra filter, accepts it.
     */
    override fun accept(eventName: String, params: Map<String, String>): Boolean {
        return allowedEventNames.contains(eventName) ||
                EventKeys.isAdPerformedInterKey(eventName) ||
                EventKeys.isSessionsStartKey(eventName)
    }
}
