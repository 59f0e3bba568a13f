/*
 * Declares one entry point that supplies a BaseScreen's dependencies.
 */
package app.di

import screens.BaseScreen

interface PlayScreenInjector {

    fun injectScreen(screen: BaseScreen)
}
