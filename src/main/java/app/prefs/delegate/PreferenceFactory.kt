/*
 * Builds typed preference holders over one SharedPreferences instance, each keyed by the given
 * holder name. Int and duration holders default to 0. Long and string holders are nullable and
 * default to null through the shared defaults.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import app.prefs.api.PreferenceHolders
import app.prefs.api.ValueHolder

class PreferenceFactory(
    private val preferences: SharedPreferences
) : PreferenceHolders() {
    override fun createIntHolder(holderName: String): ValueHolder<Int> {
        return IntPreference(
            preferences,
            holderName,
            0
        )
    }

    /**
     * Durations are non-null Longs defaulting to 0, unlike createLongHolder, which can hold null.
     */
    override fun createDurationHolder(holderName: String): ValueHolder<Long> {
        return LongPreference(
            preferences,
            holderName,
            0
        )
    }

    override fun createLongHolder(holderName: String): ValueHolder<Long?> {
        return NullableLongPreference(preferences, holderName, defaultLong)
    }

    override fun createStringHolder(holderName: String): ValueHolder<String?> {
        return StringPreference(
            preferences,
            holderName,
            defaultString
        )
    }
}
