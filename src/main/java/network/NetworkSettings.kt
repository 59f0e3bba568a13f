/*
 * Keeps network settings in a private SharedPreferences file. fetch records the current API
 * version, and url returns the stored packs host or a built-in default when none is set.
 */
package network

import android.app.Application
import android.content.Context
import json.ConfigDownloader

class NetworkSettings(application: Application) : ConfigDownloader {

    private val prefs = application.getSharedPreferences("network_prefs", Context.MODE_PRIVATE)

    override fun fetch() {
        // apply() writes to disk asynchronously, but later reads through the same preferences
        // already see the new value.
        prefs.edit().putInt(API_VERSION_KEY, API_VERSION).apply()
    }

    override val isLoaded: Boolean get() {
        return prefs.getInt(API_VERSION_KEY, 0) < API_VERSION
    }

    override val url get() = prefs.getString(URL_KEY, null) ?: "https://cdn.example/v2/"

    private companion object {
        const val API_VERSION = 2
        const val API_VERSION_KEY = "api_version"
        /** The packs host, when set (a run or test points it at another server). */
        const val URL_KEY = "url"
    }
}
