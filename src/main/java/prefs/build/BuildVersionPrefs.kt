/*
 * Keeps the highest build number recorded so far in its own shared-preferences file.
 */
package prefs.build

import android.app.Application
import app.prefs2.PreferenceDelegate
import app.prefs2.SharedPreferencesEditor

class BuildVersionPrefs(application: Application) : BuildVersionStore {

    private val preferences = SharedPreferencesEditor(application, "app_version_pref")

    /**
     * Defaults to 0, so on a first run any positive build number counts as newer.
     */
    override var previousBuildNumber: Int by PreferenceDelegate(preferences, "previous_build_version", 0, true)

    override fun setPreviousBuildNumberIfNewer(newBuildVersionNumber: Int) {
        // The stored value only ever rises: saving 40 after 42 leaves 42 in place.
        if (newBuildVersionNumber > previousBuildNumber) {
            previousBuildNumber = newBuildVersionNumber
        }
    }

    private companion object
}
