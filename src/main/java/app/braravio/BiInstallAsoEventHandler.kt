/*
 * Reports the Play install referrer once per install. handle returns early if the event name is
 * already flagged as sent; otherwise it opens an InstallReferrerClient connection. When setup
 * reports OK, it reads the referrer details and sends them to the sink, along with the AppsFlyer
 * device id, as two string params. Then it flags the event. Because the flag is set only after a
 * successful read and send, a later handle call tries again after any failure.
 */
package app.braravio

import android.annotation.SuppressLint
import android.content.Context
import android.os.DeadObjectException
import android.util.Log
import app.analytics4.AnalyticsEventSink
import app.events.AnalyticsEvent
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.appsflyer.AppsFlyerLib
import org.json.JSONObject

internal class BiInstallAsoEventHandler(
    private val context: Context,
    private val logger: AnalyticsEventSink
) : OneTimeEventHandler<BiInstallAsoEvent>(context) {
    /**
     * Matches only BiInstallAsoEvent instances.
     */
    override val filter: (AnalyticsEvent) -> Boolean = { event -> event is BiInstallAsoEvent }

    private fun buildReferrerParams(referrer: ReferrerDetails): Map<String, String> {
        val params = JSONObject()
        // A missing AppsFlyer UID becomes an empty string, so the map value is never null.
        val deviceId = AppsFlyerLib.getInstance().getAppsFlyerUID(context) ?: ""

        params.put("referrer_url", referrer.installReferrer)
        params.put("referrer_click_time", referrer.referrerClickTimestampSeconds)
        params.put("app_install_time", referrer.installBeginTimestampSeconds)
        params.put("instant_experience_launched", referrer.googlePlayInstantParam)

        // The four referrer fields travel as one serialized JSON string under store_ad_json, not
        // as separate params.
        return mapOf(
            "store_ad_json" to params.toString(),
            "appsflyer_device_id" to deviceId
        )
    }

    @SuppressLint("LongLogTag")
    public override fun handle(event: BiInstallAsoEvent) {
        if (isEventSent(event.name)) return

        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        try {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                // Any response code other than OK skips the read, so the event stays unflagged.
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        try {
                            val details = referrerClient.installReferrer

                            logger.trackEvent(event.name, buildReferrerParams(details))
                            markEventSent(event.name)
                        } catch (e: DeadObjectException) {
                            Log.e(TAG, "Can't get install referrer", e)
                        }

                        referrerClient.endConnection()
                    }
                }

                override fun onInstallReferrerServiceDisconnected() {}
            })
        } catch (e: SecurityException) {
            Log.e(TAG, "Can't start install referrer's connection", e)
        }
    }

    private companion object {
        const val TAG = "BiInstallAsoEventHandler"
    }
}
