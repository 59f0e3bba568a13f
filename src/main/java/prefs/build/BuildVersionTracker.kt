/*
 * Compares the installed build number, read through PackageChecker, with the number kept in a
 * BuildVersionStore.
 */
package prefs.build

import android.app.Application
import app.resource.PackageChecker

class BuildVersionTracker(
    private val application: Application,
    private val prefs: BuildVersionStore
) : BuildVersionChecker {

    override fun saveCurrentBuildNumber() {
        prefs.setPreviousBuildNumberIfNewer(getCurrentBuildNumber())
    }

    override fun isNewBuild(): Boolean {
        // With BuildVersionPrefs holding 41, build 42 counts as new; once saveCurrentBuildNumber
        // records 42, this returns false.
        return getCurrentBuildNumber() > getPreviousBuildNumber()
    }

    fun getCurrentBuildNumber(): Int {
        return PackageChecker.getBuildNumber(application)
    }

    fun getPreviousBuildNumber(): Int {
        return prefs.previousBuildNumber
    }
}
