/*
 * Builds the screen for each supported ScreenType. Every screen gets the shared game, and
 * MORE_APPS also gets purchase dependencies taken from the AppComponent. Any other type gives
 * null.
 */
package screen

import app.access.MainMenuScreen
import app.chord.ChordsModeScreen
import app.game.SoloModeScreen
import app.game2.GameScreen
import app.screen.StageScreen
import app.service.AppComponent
import screens.BaseScreen
import screens.BaseScreen.ScreenType.*
import screens.ChooseGuitarScreen
import screens.ChordFinderScreen
import screens.ChordsLibScreen
import screens.PreloaderScreen
import screens.PreloaderScreen2
import screens.PurchaseScreen

class DefaultScreenFactory(
    private val game: GameScreen,
    private val resolver: AppComponent
) : ScreenFactory {

    /**
     * Each call builds a new instance; no screen is cached here.
     */
    override fun createScreen(type: BaseScreen.ScreenType): StageScreen<*, *>? {
        // ScreenType values that are not listed fall through to null, so callers must handle a
        // missing screen.
        return when (type) {
            SPLASH -> PreloaderScreen(game)
            PRELOADER -> PreloaderScreen2(game)
            CHORDS_MODE -> ChordsModeScreen(game)
            SOLO_MODE -> SoloModeScreen(game)
            CHORDS_LIB -> ChordsLibScreen(game)
            CHORDS_FIND -> ChordFinderScreen(game)
            CHOOSE_GUITAR -> ChooseGuitarScreen(game)
            // PurchaseScreen is the only screen built here that needs the subscription, analytics
            // and purchase-tracking services.
            MORE_APPS -> PurchaseScreen(
                game,
                resolver.getSubscriptionRepository(),
                resolver.getAnalyticsLogger(),
                resolver.getPurchaseTracker()
            )
            MAIN_MENU -> MainMenuScreen(game)
            else -> null
        }
    }
}
