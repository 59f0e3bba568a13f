package com.dradario.onboarding.notification.activitycallbacks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notification.onboarding.LaunchIntentHandler

/**
 * Tap target of the return notification before Android S: opens the app as the activity does.
 */
class ReturnOnBoardingNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LaunchIntentHandler.handleOpen(intent, context)
    }
}
