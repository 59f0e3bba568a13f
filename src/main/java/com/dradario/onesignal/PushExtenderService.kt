/*
 * Records when a push arrives while the app is in the background, and on a later app open reports
 * how many whole hours have passed since then as an analytics event. The OneSignal handler stores
 * the time in private SharedPreferences, and reportAppOpen reads that value before clearing it. An
 * open that follows no stored background push logs nothing.
 */
package com.dradario.onesignal

import android.content.Context
import android.content.SharedPreferences
import analytics4.Analyst
import app.lifecycle.ForegroundTracker
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import java.util.concurrent.TimeUnit

class PushExtenderService : OneSignal.OSRemoteNotificationReceivedHandler {

    override fun remoteNotificationReceived(context: Context, notificationReceivedEvent: OSNotificationReceivedEvent) {
        // Remember when a push arrived while the app was in the background
        if (!ForegroundTracker.isForeground) {
            storePushTime(context)
        }
        // Completing with the received notification passes it on unchanged to OneSignal.
        notificationReceivedEvent.complete(notificationReceivedEvent.notification)
    }

    companion object OpenTimeTracker {

        private const val PREF_PUSH_TIME = "PREF_PUSH_TIME"
        private const val EVENT_APP_OPEN = "onesignal_app_open"

        private fun clearPushTime(context: Context) =
            getPreferences(context).edit().remove(PREF_PUSH_TIME).apply()

        /**
         * Returns 0 for the -1 "none stored" marker or when the clock now reads earlier than the
         * stored time; otherwise truncates, so 5,400,000 ms (90 minutes) gives 1.
         */
        private fun hoursSincePush(pushTime: Long): Long {
            val millisSincePush = System.currentTimeMillis() - pushTime
            return if (pushTime > -1 && millisSincePush > 0) {
                TimeUnit.MILLISECONDS.toHours(millisSincePush)
            } else 0L
        }

        /**
         * -1 is returned when no push time has been stored or it was cleared.
         */
        private fun loadPushTime(context: Context) = getPreferences(context).getLong(PREF_PUSH_TIME, -1)

        private fun getPreferences(context: Context): SharedPreferences = context.getSharedPreferences("com.dradario.onesignal.prefs", Context.MODE_PRIVATE)

        private fun storePushTime(context: Context) {
            val currentTimeMillis = System.currentTimeMillis()
            getPreferences(context).edit().putLong(PREF_PUSH_TIME, currentTimeMillis).apply()
        }

        private fun reportOpenHours(context: Context, analyst: Analyst) {
            val pushTime = loadPushTime(context)
            if (pushTime != -1L) {
                val args = mapOf("hours" to hoursSincePush(pushTime).toString())
                analyst.logEvent(EVENT_APP_OPEN, args)
            }
        }

        fun reportAppOpen(context: Context, analyst: Analyst) {
            reportOpenHours(context, analyst)
            // Clearing after reporting makes each stored push count toward at most one open event.
            clearPushTime(context)
        }
    }
}
