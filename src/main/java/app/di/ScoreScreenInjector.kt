/*
 * Supplies dependencies to a MainMenuScreen through a single injection method.
 */
package app.di

import app.access.MainMenuScreen

interface ScoreScreenInjector {

    fun injectScreen(screen: MainMenuScreen)
}
