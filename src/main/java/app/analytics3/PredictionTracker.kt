/*
 * Reads the remote config flag "will_pay" and reports it to analytics as a "predicted_payer"
 * event, with the flag as a string parameter. The constructor sets a zero minimum fetch interval,
 * so each call to trackPredictedPayer fetches fresh values. The event is logged only after fetch
 * and activation succeed and the exact key exists.
 */
package app.analytics3

import android.app.Application
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class PredictionTracker(application: Application) {

    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(application)
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(0)
            .build()
        remoteConfig.setConfigSettingsAsync(remoteConfigSettings)
    }

    fun trackPredictedPayer() {
        remoteConfig.fetchAndActivate().addOnCompleteListener {
            if (it.isSuccessful) {
                val keys = remoteConfig.getKeysByPrefix("will_pay")
                // getKeysByPrefix also returns longer keys that start with "will_pay", so only the
                // exact key is checked before getBoolean reads it.
                if (!keys.contains("will_pay")) {
                    return@addOnCompleteListener
                }
                val isPossiblePayer = remoteConfig.getBoolean("will_pay")
                val params = Bundle()
                params.putString("will_pay", isPossiblePayer.toString())
                analytics.logEvent("predicted_payer", params)
            }
        }
    }

}
