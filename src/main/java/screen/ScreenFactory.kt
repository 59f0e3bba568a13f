/*
 * Turns a ScreenType into a stage screen, or returns null.
 */
package screen

import app.screen.StageScreen
import screens.BaseScreen

interface ScreenFactory {
    fun createScreen(type: BaseScreen.ScreenType): StageScreen<*, *>?
}
