/*
 * Passes its launch intent and the application context to the onboarding launch handler, then
 * finishes itself within onCreate.
 */
package com.dradario.onboarding.notification.activitycallbacks

import android.app.Activity
import android.os.Bundle
import app.notification.onboarding.LaunchIntentHandler

class ReturnOnboardingNotificationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LaunchIntentHandler.handleOpen(intent, applicationContext)
        finish()
    }
}
