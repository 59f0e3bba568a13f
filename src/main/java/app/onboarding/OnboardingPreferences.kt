/*
 * Keeps onboarding flags and a session counter in the preferences store named integration, with
 * each property read and written through PreferenceDelegate.
 */
package app.onboarding

import android.app.Application
import app.prefs2.PreferenceDelegate
import app.prefs2.PreferencesEditor
import app.prefs2.SharedPreferencesEditor

class OnboardingPreferences(application: Application) {
    private val storage: PreferencesEditor =
        SharedPreferencesEditor(application, "integration")

    var wasOnboardingOpened by PreferenceDelegate(
        storage,
        "onboarding_was_opened",
        false,
        false
    )
    var isOnboardingNew by PreferenceDelegate(
        storage,
        "onboarding_new",
        false,
        false
    )

    var sessionCount by PreferenceDelegate(
        storage,
        "onboarding_session",
        0,
        false
    )

    /**
     * Reads the stored count, which defaults to 0, and writes it back plus one.
     */
    fun incrementSessionCount() {
        sessionCount = sessionCount + 1
    }

    companion object
}
