/*
 * Stores typed preferences in one private SharedPreferences file named at construction. Every put
 * goes through putValue, which opens a fresh editor, writes or removes the key, then commits or
 * applies. Gets read the file directly and return the default when the stored string or set comes
 * back null.
 */
package app.prefs2

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesEditor(context: Context, preferencesName: String) : PreferencesEditor {
    /**
     * MODE_PRIVATE limits the file to the calling app.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)

    /**
     * A null value removes the key instead of storing null, so a later get returns the caller's
     * default; putValueAction only ever receives a non-null value.
     */
    @SuppressLint("ApplySharedPref")
    private fun <T> putValue(
        immediately: Boolean,
        key: String,
        value: T?,
        putValueAction: (SharedPreferences.Editor, T) -> Unit
    ) {
        val editor = preferences.edit()

        if (value != null) {
            putValueAction(editor, value)
        } else {
            editor.remove(key)
        }

        // commit blocks until the write finishes, while apply updates memory at once and writes to
        // disk in the background.
        if (immediately) {
            // Write synchronously instead of in the background
            editor.commit()
        } else {
            editor.apply()
        }
    }

    override fun putLong(key: String, value: Long?, saveImmediately: Boolean) {
        putValue(saveImmediately, key, value) { editor, v -> editor.putLong(key, v) }
    }

    override fun putInt(key: String, value: Int?, saveImmediately: Boolean) {
        putValue(saveImmediately, key, value) { editor, v -> editor.putInt(key, v) }
    }

    override fun putString(key: String, value: String?, saveImmediately: Boolean) {
        putValue(saveImmediately, key, value) { editor, v -> editor.putString(key, v) }
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun putBoolean(key: String, value: Boolean?, saveImmediately: Boolean) {
        putValue(saveImmediately, key, value) { editor, v -> editor.putBoolean(key, v) }
    }

    override fun putFloat(key: String, value: Float?, saveImmediately: Boolean) {
        putValue(saveImmediately, key, value) { editor, v -> editor.putFloat(key, v) }
    }

    /**
     * The platform getter's result is nullable, so the elvis keeps the non-null return type.
     */
    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        return preferences.getStringSet(key, defaultValue) ?: defaultValue
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return preferences.getFloat(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return preferences.getLong(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String): String {
        return preferences.getString(key, defaultValue) ?: defaultValue
    }

    override fun putStringSet(key: String, value: Set<String>?, saveImmediately: Boolean) {
        putValue(saveImmediately, key, value) { editor, v -> editor.putStringSet(key, v) }
    }
}
