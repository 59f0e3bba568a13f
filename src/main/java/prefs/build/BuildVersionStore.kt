/*
 * Exposes the stored previous build number and a conditional update of it.
 */
package prefs.build

interface BuildVersionStore {

    val previousBuildNumber: Int

    fun setPreviousBuildNumberIfNewer(newBuildVersionNumber: Int)
}
