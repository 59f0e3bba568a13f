/*
 * Declares platform services for the settings screen. The presenter uses the more-apps count and
 * the mediation debugger.
 */
package app.access

interface SettingsResolver {

    fun refresh()
    fun getMoreAppsCount(): Int
    fun isPromoEnabled(): Boolean
    fun hasMediationDebugger(): Boolean
    fun openMediationDebugger()
    fun prepareAds()
    fun showAds()
    fun dispose()

}
