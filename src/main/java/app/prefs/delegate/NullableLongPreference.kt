/*
 * Wraps one nullable Long preference key as a ValueHolder, delegating reads and writes of value to
 * NullableLongPrefHolder.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import app.prefs.api.ValueHolder
import storage.NullableLongPrefHolder

internal class NullableLongPreference(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: Long?
) : ValueHolder<Long?> {
    override var value: Long? by NullableLongPrefHolder(preferences, holderName, defaultValue)
}
