/*
 * Wraps one SharedPreferences Int key as a ValueHolder, delegating reads and writes of value to
 * IntPrefHolder.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import app.prefs.api.ValueHolder
import storage.IntPrefHolder

internal class IntPreference(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: Int
) : ValueHolder<Int> {
    override var value: Int by IntPrefHolder(preferences, holderName, defaultValue)
}
