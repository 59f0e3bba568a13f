package app.prefs2

/***
 * Get value of preference with default value.
 * @param key - Key of preference to get value from.
 * @return Value of preference.
 * @param defaultValue - Value that will be returned if preferences had no value with specified key.
 */
fun <T> PreferencesEditor.getPreference(key: String, defaultValue: T): T {
    return readPreference(key, defaultValue)
}

/***
 * Set value for preference.
 * @param key - Preference key.
 * @param value - Value to set. If null, this preference will be deleted.
 * @param saveImmediately - If set to `false`, preference manager will use `editor.apply()` method to write data in background.
 *                          If set to `true`, will use `editor.commit()` which will write data synchronously.
 * @param setTransform - Function that maps [value] into another value that will be set in preference.
 */
fun <T> PreferencesEditor.setPreference(
    key: String,
    value: T,
    saveImmediately: Boolean,
    setTransform: ((T) -> T)?
) {
    writePreference(key, value, saveImmediately, setTransform)
}

@Suppress("UNCHECKED_CAST")
private fun <T> PreferencesEditor.readPreference(key: String, defaultValue: T): T {
    // The type comes from defaultValue at runtime. A default of 0 reads with getInt, and 0L reads
    // with getLong. A null default or an unlisted type throws.
    return when (defaultValue) {
        is Boolean -> getBoolean(key, defaultValue) as T
        is String -> getString(key, defaultValue) as T
        is Int -> getInt(key, defaultValue) as T
        is Long -> getLong(key, defaultValue) as T
        is Float -> getFloat(key, defaultValue) as T
        is Set<*> -> getStringSet(key, defaultValue as Set<String>) as T

        else -> throw IllegalArgumentException("getValue: Invalid type for shared preferences!")
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T> PreferencesEditor.writePreference(
    key: String,
    value: T,
    saveImmediately: Boolean,
    setTransform: ((T) -> T)?
) {
    // A transform that returns null falls back to the untransformed value, so it cannot delete the
    // key. Only a null value does.
    val transformedValue: T? = value?.let { setTransform?.invoke(it) ?: it }
    // A null value matches the first branch, Boolean?, and putBoolean then removes the key.
    // Otherwise the written value picks the type, and it must match the reader's default.
    when (transformedValue) {
        is Boolean? -> putBoolean(key, transformedValue, saveImmediately)
        is String? -> putString(key, transformedValue, saveImmediately)
        is Int? -> putInt(key, transformedValue, saveImmediately)
        is Long? -> putLong(key, transformedValue, saveImmediately)
        is Float? -> putFloat(key, transformedValue, saveImmediately)
        is Set<*>? -> putStringSet(key, transformedValue as Set<String>?, saveImmediately)

        else -> throw IllegalArgumentException("Invalid type for shared preferences!")
    }
}
