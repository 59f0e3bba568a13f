/*
 * Forwards analytics calls to a Facebook AppEventsLogger. Construction initializes the SDK and
 * activates the app only if the SDK is not yet initialized, then creates the logger and applies
 * the consent flag, so the SDK is ready before any event call. Events with parameters go through
 * toBundle, simple and timed events are logged by name alone, and markers are dropped. setEnabled
 * switches SDK debug output.
 */
package analytics.facebook

import analytics4.NoOpAnalyst
import android.app.Application
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger

class FacebookAnalytics(context: Application, consentGranted: Boolean) : NoOpAnalyst(consentGranted) {

    private val appEventsLogger: AppEventsLogger

    init {
        // if sdk is initialized then it's fine to create logger
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context)
            AppEventsLogger.activateApp(context)
        }
        appEventsLogger = AppEventsLogger.newLogger(context)
        setConsentGranted(consentGranted)
    }

    override fun logEvent(event: String, params: Map<String, String>) {
        appEventsLogger.logEvent(event, params.toBundle())
    }

    override fun logSimpleEvent(event: String) {
        appEventsLogger.logEvent(event)
    }

    override fun logMarker(event: String) {
        return
    }

    override fun logTimedEvent(event: String, timed: Boolean) {
        // timed events are logged as plain app events
        appEventsLogger.logEvent(event)
    }

    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
        } else {
            FacebookSdk.setIsDebugEnabled(false)
        }
    }

    /**
     * Auto-logging follows the consent flag; granted consent sets an empty options array, while
     * withdrawn consent sets a one-element option list with two extra zero arguments.
     */
    override fun setConsentGranted(consentGranted: Boolean) {
        FacebookSdk.setAutoLogAppEventsEnabled(consentGranted)
        if (consentGranted) {
            FacebookSdk.setDataProcessingOptions(Array<String>(0) { "" })
        } else {
            FacebookSdk.setDataProcessingOptions(arrayOf("LDU"), 0, 0)
        }
    }
}
