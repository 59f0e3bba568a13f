/*
 * Keeps the three ad counters in a private SharedPreferences file. Each property is delegated to a
 * small object that reads the int on every get and writes it synchronously on every set. The
 * delegate keeps no value of its own, so the stored values outlive the object and the process.
 */
package app.adsession

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

internal class AdImpressionPrefs(context: Context) : AdImpressionCounters {

    private companion object {
        private const val KEY_SESSION_NUMBER = "KEY_SESSION_NUMBER"
        private const val KEY_INTERSTITIAL_IMPRESSIONS_COUNT_IN_SESSION = "KEY_INTERSTITIAL_IMPRESSIONS_COUNT_IN_SESSION"
        private const val KEY_FULL_SCREEN_AD_IMPRESSIONS_COUNT = "KEY_FULL_SCREEN_AD_IMPRESSIONS_COUNT"
    }

    private val prefs = context.getSharedPreferences("com.dradario.android.advt", Context.MODE_PRIVATE)

    override var sessionNumber by PreferenceIntDelegate(prefs, KEY_SESSION_NUMBER, 0)

    override var interstitialImpressionsCountInSession by PreferenceIntDelegate(prefs, KEY_INTERSTITIAL_IMPRESSIONS_COUNT_IN_SESSION, 0)

    override var fullScreenAdImpressionsCount by PreferenceIntDelegate(prefs, KEY_FULL_SCREEN_AD_IMPRESSIONS_COUNT, 0)

    private class PreferenceIntDelegate(
            private val preferences: SharedPreferences,
            private val key: String,
            private val defaultValue: Int
    ) {

        // Every read goes to the preferences, and a key that was never written yields
        // defaultValue, which is 0 for all three counters.
        operator fun getValue(thisRef: Any?, property: KProperty<*>) = preferences.getInt(key, defaultValue)

        @SuppressLint("ApplySharedPref")
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            // commit() blocks until the write is stored, unlike apply(), which is what the lint
            // suppression allows; its boolean result is ignored.
            preferences.edit().putInt(key, value).commit()
        }
    }
}
