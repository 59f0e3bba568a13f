/*
 * Logs install attribution data once per install, attached to a SessionEvent. handle checks a flag
 * kept in private shared preferences, then uses cached attribution data or asks the Web2AppStore
 * for it. If no data is available yet, the event is parked until onData delivers data. Both paths
 * log the event and set the flag, so later events are dropped even across restarts.
 */
package app.attribution3

import app.events.AnalyticsEvent
import android.content.Context
import app.web2app.Web2AppStore
import app.eventhandlers.BaseEventHandler
import app.analytics4.AnalyticsEventSink
import java.util.Locale
import ltv.Web2AppData
import ltv.Web2AppManager
import ltv.Web2AppManager.Web2AppDataListener

class InstallSourceLogger constructor(
    context: Context,
    private val logger: AnalyticsEventSink
) : BaseEventHandler<SessionEvent>(), Web2AppDataListener {

    /**
     * This preferences file holds only the wasInstallSourceLogged flag.
     */
    private val preferences = context.getSharedPreferences(
        "al_analytics_common_event_appsFlyer_source_prefs",
        Context.MODE_PRIVATE,
    )
    private val attributionProvider: Web2AppManager = Web2AppStore(context)

    override val filter: (event: AnalyticsEvent) -> Boolean
        get() = SourceFilter::matches

    private var attributionData: Web2AppData? = null
    /**
     * Only the latest unlogged event is kept; a newer SessionEvent replaces an earlier one.
     */
    private var pendingEvent: SessionEvent? = null

    init {
        // Registering in init means data delivered at any time after construction reaches onData.
        attributionProvider.setDataListener(this)
    }

    var isInstallSourceLogged: Boolean
        get() = preferences.getBoolean("wasInstallSourceLogged", false)
        set(value) {
            preferences.edit().putBoolean("wasInstallSourceLogged", value).apply()
        }

    override fun handle(event: SessionEvent) {
        if (isInstallSourceLogged) {
            return
        }
        // The cache is used first. The provider is asked only while the cache is null, and a null
        // answer leaves the cache null, so the next event asks again.
        val data = attributionData ?: attributionProvider.data
            .also { attributionData = it }
        if (data == null) {
            pendingEvent = event
        } else {
            logInstallEvent(event, data)
            isInstallSourceLogged = true
        }
    }

    override fun onData(data: Web2AppData) {
        attributionData = data
        // A waiting event is logged as soon as data arrives, and only once.
        pendingEvent?.let {
            logInstallEvent(it, data)
            isInstallSourceLogged = true
            pendingEvent = null
        }
    }

    private fun logInstallEvent(
        event: SessionEvent,
        web2AppData: Web2AppData,
    ) {
        logger.trackEvent(
            event.source,
            mapOf(
                "web_ua_token" to web2AppData.token,
                "media_source" to web2AppData.mediaSource,
                "campaign" to web2AppData.campaign,
                "store_country" to web2AppData.storeCountry,
                "session" to String.format(Locale.ENGLISH, "%d", event.getSessionNumber())
            ),
        )
    }

    private object SourceFilter {
        /**
         * Lets only SessionEvent instances reach handle.
         */
        fun matches(event: AnalyticsEvent): Boolean = event is SessionEvent
    }
}
