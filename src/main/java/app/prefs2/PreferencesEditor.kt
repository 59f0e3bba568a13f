/*
 * Describes typed preference storage as paired put and get methods for Boolean, Int, Long, Float,
 * String and string sets. Each put takes a nullable value and a flag that selects synchronous
 * saving, and each get falls back to a caller-supplied default.
 */
package app.prefs2

interface PreferencesEditor {
    fun putLong(key: String, value: Long?, saveImmediately: Boolean)
    fun putInt(key: String, value: Int?, saveImmediately: Boolean)
    fun putString(key: String, value: String?, saveImmediately: Boolean)
    fun getInt(key: String, defaultValue: Int): Int
    fun putBoolean(key: String, value: Boolean?, saveImmediately: Boolean)
    fun putFloat(key: String, value: Float?, saveImmediately: Boolean)
    fun getStringSet(key: String, defaultValue: Set<String>): Set<String>
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun getFloat(key: String, defaultValue: Float): Float
    fun getLong(key: String, defaultValue: Long): Long
    fun getString(key: String, defaultValue: String): String
    fun putStringSet(key: String, value: Set<String>?, saveImmediately: Boolean)
}
