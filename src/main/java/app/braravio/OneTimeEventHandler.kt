/*
 * Keeps a sent flag for each event name in a private SharedPreferences file, so subclasses can
 * check and set it across app restarts.
 */
package app.braravio

import android.content.Context
import android.content.SharedPreferences
import app.eventhandlers.BaseEventHandler

/**
 * Event handler that remembers which events were already sent.
 */
internal abstract class OneTimeEventHandler<T>(context: Context) : BaseEventHandler<T>() {
    private val prefs: SharedPreferences = context.getSharedPreferences("biInstall", Context.MODE_PRIVATE)

    protected fun isEventSent(eventName: String): Boolean = prefs.getBoolean(eventName, false)

    /**
     * apply writes to disk in the background, but isEventSent sees the new value at once through
     * the in-memory preferences.
     */
    protected fun markEventSent(eventName: String) = prefs.edit().putBoolean(eventName, true).apply()
}
