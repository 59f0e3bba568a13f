/*
 * Declares the settings screen's user actions and view callbacks. As an ItemSink of ScreenType, it
 * also receives the menu entry the user picks.
 */
package app.access

import app.ui3.ItemSink
import screens.BaseScreen.ScreenType

interface SettingsPresenter : ItemSink<ScreenType> {

    fun onViewShown(view: SettingsView)

    fun onBackPressed(): Boolean

    fun onHandToggle()

    fun onSupportClick()

    fun onStrummingToggle()

    fun onShareClick()

    fun onInstagramClick()

    fun onLanviTecClick()

    fun onDebuggerClick()

    fun attachView(view: SettingsView)

}
