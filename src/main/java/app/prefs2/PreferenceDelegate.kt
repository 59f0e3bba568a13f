/*
 * Lets a property delegate to one preference key: reads pass the key and default to getPreference,
 * and writes pass the value, save mode and optional transform to setPreference.
 */
package app.prefs2

import kotlin.reflect.KProperty

open class PreferenceDelegate<T>(
    private val preferencesEditor: PreferencesEditor,
    private val key: String,
    private val defaultValue: T,
    private val saveImmediately: Boolean = false,
    private val setTransform: ((T) -> T)? = null
) {

    open operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return preferencesEditor.getPreference(key, defaultValue)
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        preferencesEditor.setPreference(key, value, saveImmediately, setTransform)
    }
}
