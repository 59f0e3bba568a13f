/*
 * Contract for app version info, initial version tracking and days since reset.
 */
package app.resolver

interface AppInfoResolver {
    fun getVersionCode(): Int
    fun getDaysSinceReset(): Int

    fun getInitialVersionName(): String
    fun saveInitialVersionName()
    fun getCurrentVersionName(): String

    fun initAppResetTime()
}
