/*
 * Wraps one SharedPreferences Long key as a ValueHolder, delegating reads and writes of value to
 * LongPrefHolder.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import app.prefs.api.ValueHolder
import storage.LongPrefHolder

internal class LongPreference(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: Long
) : ValueHolder<Long> {
    override var value: Long by LongPrefHolder(preferences, holderName, defaultValue)
}
