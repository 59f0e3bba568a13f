/*
 * Supplies dependencies to a HandTutorial and a ChordsModeScreen, each separately.
 */
package app.di

import app.chord.ChordsModeScreen
import app.tutorial.HandTutorial

interface TutorialScreenInjector {

    fun injectTutorial(tutorial: HandTutorial)

    fun injectScreen(screen: ChordsModeScreen)
}
