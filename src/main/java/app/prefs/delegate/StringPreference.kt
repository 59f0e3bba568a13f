/*
 * Wraps one nullable String preference key as a ValueHolder, delegating reads and writes of value
 * to StringPrefHolder.
 */
package app.prefs.delegate

import android.content.SharedPreferences
import app.prefs.api.ValueHolder
import storage.StringPrefHolder

internal class StringPreference(
    preferences: SharedPreferences,
    holderName: String,
    defaultValue: String?
) : ValueHolder<String?> {
    override var value: String? by StringPrefHolder(preferences, holderName, defaultValue)
}
