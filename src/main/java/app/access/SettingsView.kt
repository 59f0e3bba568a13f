/*
 * Declares what the settings presenter can show on the screen and which screens it can open from
 * there.
 */
package app.access

import com.dradario.guitar.ui.screen.main.cross.LanviTecFeature
import guitar.GuitarType
import guitar.Handedness
import screens.BaseScreen.ScreenType

interface SettingsView {

    fun closeScreen()
    /**
     * The presenter passes 0 as moreAppsCount when the counter should be hidden.
     */
    fun showMenuItems(items: List<ScreenType>, moreAppsCount: Int)
    fun openChordsMode()
    fun openSoloMode()
    fun openMoreApps()
    fun openChordsLibrary()
    fun openChordsFinder()
    fun openSupport()
    fun openShare()
    fun openInstagram()
    fun openMediationDebugger()
    fun showStrummingSwitch(enabled: Boolean)
    fun showInstrument(type: GuitarType)
    fun showMusician(musician: Handedness)
    fun showLanviTec(item: LanviTecFeature.LanviTecItem)

}
