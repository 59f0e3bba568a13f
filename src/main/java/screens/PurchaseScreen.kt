/*
 * A fixed 1280 by 640 screen that lists other apps and sells products from them. It passes the
 * viewport, host and analyst to MoreAppsScreen and keeps the game and billing service to run
 * purchases. A successful purchase leads back through showEmpty to the previous screen. All three
 * font paths point to one file, with a separate directory path supplied alongside them.
 */
package screens

import app.base2.BaseGame
import app.game2.GameScreen
import app.moreapps.MoreAppsScreen
import app.ui.viewport.OffsetFitViewport
import analytics4.Analyst
import billing3.BillingService
import moreapps.ui.MoreAppsHost

public class PurchaseScreen(
    guitarGame: GameScreen,
    purchaser: BillingService,
    analyst: Analyst,
    resolver: MoreAppsHost
) : MoreAppsScreen(
    guitarGame, OffsetFitViewport(1280.0f, 640.0f),
    resolver, analyst
) {
    private val game2: GameScreen = guitarGame
    private val purchaser: BillingService = purchaser

    private val analyst: Analyst = analyst

    private val titleFontName: String = "Roboto-Regular.ttf"
    private val bodyFontName: String = "Roboto-Regular.ttf"
    private val lightFontName: String = "Roboto-Regular.ttf"
    private val fontsDirectory: String = "fonts/"

    /**
     * Sets the global BaseGame size to the same 1280 by 640 as the viewport, so code reading
     * BaseGame.screenWidth sees this screen's dimensions.
     */
    init {
        BaseGame.screenWidth = 1280.0f
        BaseGame.screenHeight = 640.0f
    }

    override val fontPath: String get() {
        return fontsDirectory
    }

    override val titleFontPath: String get() {
        return lightFontName
    }

    override fun startPurchase(productId: String) {
        // Purchase errors are ignored on this screen.
        purchaser.purchase(
            productId,
            "more_apps",
            onSuccess = { showEmpty() },
            onError = { }
        )
    }

    /**
     * Also the success callback of startPurchase, so a completed purchase ends in
     * navigator.goBack(), back to the screen that opened this one.
     */
    override fun showEmpty() {
        game2.navigator.goBack()
    }

    override val appTitleFontPath: String get() {
        return titleFontName
    }

    override val appDescriptionFontPath: String get() {
        return bodyFontName
    }
}
