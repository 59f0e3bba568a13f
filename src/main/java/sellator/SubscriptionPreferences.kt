/*
 * Keeps the last known subscription flag in a private SharedPreferences file that is opened lazily
 * on first use. The flag reads false until a value is saved.
 */
package sellator

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

internal class SubscriptionPreferences(
    private val application: Application
) {
    companion object {
        private const val LOCAL_STORAGE_KEY = "SellatorLocalStorage"
        private const val KEY_SUBSCRIBED = "g_subscribed"
    }

    private val preferences: SharedPreferences by lazy {
        application.getSharedPreferences(LOCAL_STORAGE_KEY, Context.MODE_PRIVATE)
    }

    val isSubscribedCached: Boolean
        get() = preferences.getBoolean(KEY_SUBSCRIBED, false)

    fun setSubscribedCached(isSubscribed: Boolean) {
        // commit writes synchronously, so the value is stored by the time the method returns.
        preferences.edit().putBoolean(KEY_SUBSCRIBED, isSubscribed).commit()
    }
}
