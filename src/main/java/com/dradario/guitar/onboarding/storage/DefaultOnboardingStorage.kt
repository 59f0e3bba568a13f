package com.dradario.guitar.onboarding.storage

import android.app.Application
import app.onboarding.OnboardingPreferences
import prefs.build.BuildVersionPrefs
import prefs.build.BuildVersionTracker

/**
 * Remembers that the onboarding was seen, and in which build, as the app's onboarding does.
 */
class DefaultOnboardingStorage(application: Application, private val storage: OnboardingPreferences) {

    private val buildVersion = BuildVersionTracker(application, BuildVersionPrefs(application))

    fun markOnboardingSeen() {
        storage.wasOnboardingOpened = true
        buildVersion.saveCurrentBuildNumber()
    }
}
