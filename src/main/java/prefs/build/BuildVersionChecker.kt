/*
 * Declares saving the current build number and asking whether this build is new.
 */
package prefs.build

interface BuildVersionChecker {

    fun saveCurrentBuildNumber()

    fun isNewBuild(): Boolean
}
