package prefs

import android.content.Context

/**
 * Preferences kept in the app's SharedPreferences, so an unlock outlasts the process.
 */
class AndroidPreferences(context: Context) : Preferences {
    private val preferences = context.getSharedPreferences("deeplink_prefs", Context.MODE_PRIVATE)

    override var expiry: Long
        get() = preferences.getLong(KEY_EXPIRY, 0L)
        set(value) = preferences.edit().putLong(KEY_EXPIRY, value).apply()

    private companion object {
        const val KEY_EXPIRY = "unlock_expiry"
    }
}
