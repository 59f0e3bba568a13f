/*
 * Turns a broadcast carrying a "pushType" extra into an analytics event. The push type becomes the
 * event name, and an optional "value" extra becomes its only parameter. The event is sent through
 * the analytics of a PushHost found from the receiving context.
 */
package com.dradario.analytics.common.subsstatepushes.fcm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import app.push.PushHost

internal class SubsAnalyticsFcmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Returns a one-entry map when the "value" extra exists and an empty map otherwise, so the
        // event is still tracked without a value.
        fun extractValueMap(intent: Intent) = run {
            val value: String? = intent.getStringExtra("value")
            if (value != null) {
                return@run mapOf("value" to value)
            } else {
                return@run emptyMap<String, String>()
            }
        }

        // Checks the context itself, then its application context, then its base context.
        fun resolveEventLogger(context: Context): PushHost = run {
            (context as? PushHost) ?: (context.applicationContext as? PushHost)
            ?: (context as? ContextWrapper)?.baseContext as? PushHost
            ?: error("Your `Application` should implement `com.dradario.analytics.common.subsstatepushes.fcm.SubsAnalyticsEventLoggerProvider`")
        }

        // A null context, a null intent or a missing pushType extra ends the call without logging
        // anything.
        if (context == null) {
            return
        }
        val eventName: String = intent?.getStringExtra("pushType") ?: return
        val eventValue = extractValueMap(intent)

        // Throws IllegalStateException when no PushHost is found, because error() is the last
        // fallback.
        val logger = resolveEventLogger(context)
        logger.analytics.trackEvent(eventName, eventValue)
    }
}
