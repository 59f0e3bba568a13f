/*
 * Four delegate classes, each bound to one SharedPreferences and one key. getValue reads the key
 * on every access, and setValue writes it through edit().apply(), which does not wait for the disk
 * write. The holders cache nothing themselves.
 */
package storage

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegates over one SharedPreferences key. A key never written reads as defaultValue;
 * setting a nullable holder to null removes the key.
 */
class IntPrefHolder(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Int
) {
    /**
     * The read happens on each access, so a value written under the same key through another
     * holder is seen at once.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Int = preferences.getInt(key, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}

class LongPrefHolder(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Long
) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long = preferences.getLong(key, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }
}

class NullableLongPrefHolder(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Long?
) {
    /**
     * contains is checked first because getLong needs a non-null default. With defaultValue 42, an
     * absent key reads 42 and a stored 7 reads 7. With defaultValue null, an absent key reads
     * null, and the 0L passed to getLong is never returned.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Long? =
        if (preferences.contains(key)) preferences.getLong(key, 0L) else defaultValue

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) {
        if (value == null) preferences.edit().remove(key).apply() else preferences.edit().putLong(key, value).apply()
    }
}

class StringPrefHolder(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: String?
) {
    /**
     * getString accepts a nullable default directly, so no contains check is needed here.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String? = preferences.getString(key, defaultValue)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        if (value == null) preferences.edit().remove(key).apply() else preferences.edit().putString(key, value).apply()
    }
}
