/*
 * Sends the one-time install event with four identifiers, gathered through nested async callbacks:
 * the messaging token, then the analytics app instance id, then the IdManager user id. A failed
 * Firebase task contributes an empty string and does not stop the chain, so the event is still
 * tracked. The event is flagged as sent only in the innermost callback, after trackEvent.
 */
package app.braravio

import android.content.Context
import app.analytics4.AnalyticsEventSink
import app.events.AnalyticsEvent
import app.id.IdManager
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging

internal class BiInstallEventHandler(
    private val context: Context,
    private val logger: AnalyticsEventSink
) : OneTimeEventHandler<BiInstallEvent>(context) {
    override val filter: (AnalyticsEvent) -> Boolean = { event -> event is BiInstallEvent }

    private val analytics = FirebaseAnalytics.getInstance(context.applicationContext)
    private val messaging = FirebaseMessaging.getInstance()

    public override fun handle(event: BiInstallEvent) {
        if (isEventSent(event.name)) return

        // Read at once, before the callbacks begin; a null UID becomes an empty string.
        val appsFlyerDeviceId = AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""
        messaging.token.addOnCompleteListener { taskToken ->
            val deviceTokenValue = if (taskToken.isSuccessful) taskToken.result else ""
            analytics.appInstanceId.addOnCompleteListener { taskInstanceId ->
                val firebaseInstanceId = if (taskInstanceId.isSuccessful) taskInstanceId.result else ""
                IdManager.fetchIdAsync { userId ->
                    logger.trackEvent(event.name, mapOf(
                        "appsflyer_device_id" to appsFlyerDeviceId,
                        "dradario_id" to userId,
                        "firebase_device_token" to deviceTokenValue,
                        "firebase_app_instance_id" to firebaseInstanceId
                    ))
                    markEventSent(event.name)
                }
            }
        }
    }
}
