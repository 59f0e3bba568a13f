/*
 * Persists GDPR consent state in one private SharedPreferences file: two data-collection flags,
 * the consent dialog type, whether the consent flow finished and whether the dialog was shown.
 * Every write goes through the two put helpers, which commit synchronously, so a read right after
 * a setter already sees the new value.
 */
package gdpr

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import gdpr.consent.DialogType

/**
 * Holds GDPR-related settings.
 */
class GdprSettings(context: Context) {

    /**
     * All keys live in this single file, so renaming it would leave earlier saved values unread.
     */
    private val preferences = context.getSharedPreferences("GdprSettingsHolder", Context.MODE_PRIVATE)

    /**
     * With commit = true the write finishes before the call returns, unlike apply; the annotation
     * silences lint's warning about using commit.
     */
    @SuppressLint("ApplySharedPref")
    private fun putBooleanPreference(sharedPreferences: SharedPreferences, key: String, value: Boolean) {
        sharedPreferences.edit(commit = true) {
            putBoolean(key, value)
        }
    }

    @SuppressLint("ApplySharedPref")
    private fun putIntPreference(sharedPreferences: SharedPreferences, key: String, value: Int) {
        sharedPreferences.edit(commit = true) {
            putInt(key, value)
        }
    }

    /**
     * Defaults to true when never set, so collection counts as enabled until
     * setAdvertisingCollectEnabled(false) is called.
     */
    val isAdvertisingCollectEnabled: Boolean
        get() = preferences.getBoolean(ADVERTISING_COLLECT_DATA_ENABLED_KEY, true)

    /**
     * Uses the same default of true as the advertising flag.
     */
    val isAnalyticsCollectEnabled: Boolean
        get() = preferences.getBoolean(ANALYTICS_COLLECT_DATA_ENABLED_KEY, true)

    /**
     * Stored as the enum's integer id; with no saved value the id of DialogType.NONE is read and
     * passed to fromId.
     */
    var consentType: DialogType
        get() = DialogType.fromId(
            preferences.getInt(CONSENT_TYPE_KEY, DialogType.NONE.id)
        )
        set(type) {
            putIntPreference(preferences, CONSENT_TYPE_KEY, type.id)
        }

    /**
     * Stays false until setConsentFlowCompleted(true) has been committed.
     */
    fun wasConsentFlowCompleted(): Boolean {
        return preferences.getBoolean(WAS_CONSENT_FLOW_COMPLETED_KEY, false)
    }

    fun setAdvertisingCollectEnabled(enabled: Boolean) {
        putBooleanPreference(preferences, ADVERTISING_COLLECT_DATA_ENABLED_KEY, enabled)
    }

    fun setAnalyticsCollectEnabled(enabled: Boolean) {
        putBooleanPreference(preferences, ANALYTICS_COLLECT_DATA_ENABLED_KEY, enabled)
    }

    fun setConsentFlowCompleted(completed: Boolean) {
        putBooleanPreference(preferences, WAS_CONSENT_FLOW_COMPLETED_KEY, completed)
    }

    /**
     * Remembers whether the GDPR consent dialog was shown.
     */
    fun setGdprDialogShown(shown: Boolean) {
        putBooleanPreference(preferences, WAS_GDPR_DIALOG_SHOWN_KEY, shown)
    }

    private companion object {
        const val ADVERTISING_COLLECT_DATA_ENABLED_KEY = "ADVERTISING_COLLECT_DATA_ENABLED_KEY"
        const val ANALYTICS_COLLECT_DATA_ENABLED_KEY = "ANALYTICS_COLLECT_DATA_ENABLED_KEY"
        const val CONSENT_TYPE_KEY = "CONSENT_TYPE_KEY"
        const val WAS_CONSENT_FLOW_COMPLETED_KEY = "WAS_CONSENT_FLOW_COMPLETED_KEY"
        const val WAS_GDPR_DIALOG_SHOWN_KEY = "WAS_GDPR_DIALOG_SHOWN_KEY"
    }
}
