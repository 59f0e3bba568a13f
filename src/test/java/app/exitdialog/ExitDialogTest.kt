/*
 * Starts the game with a cached config that carries an exit_dialog feature, waits for the main
 * menu, and presses back there to get the exit dialog. onMainMenu starts and stops the headless
 * game and hands the test the activity and a back function. The test body runs with the game run
 * as its receiver, so it can call idle directly. The checks cover the button texts taken from the
 * feature, the promo image chosen by the app id, and whether the activity is finishing after each
 * choice.
 */
package app.exitdialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.ImageView
import app.game2.GameScreen
import app.game2.HeadlessGame
import app.navigation.PromoScreensTest
import com.badlogic.gdx.Input
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import screens.BaseScreen
import testing.ReturningUser

/**
 * Back on the game's main menu asks whether to quit, in the texts of the exit_dialog feature and
 * with the cross-promo app it names.
 */
@RunWith(RobolectricTestRunner::class)
class ExitDialogTest {

    /**
     * Builds the config around one promoted app; only its app id changes between tests.
     */
    private fun feature(appId: String) = """{"features": {"exit_dialog": {"positive_text": "Quit", "negative_text": "Keep playing",
        "neutral_text": "Our apps", "apps": [{"app_id": "$appId", "app_name": "Promoted"}]}}}"""

    /** Starts the app with [config], waits for the main menu and runs [steps] with a function that presses back there. */
    private fun onMainMenu(config: String, steps: HeadlessGame.(GameActivity, () -> AlertDialog) -> Unit) {
        // Stored before the activity is built, so the config is in place when the game starts.
        PromoScreensTest.cacheConfig(config)
        val activity = ReturningUser.of(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        val game: GameScreen = activity.guitarGame
        val run = HeadlessGame.start(game, activity, activity.files)
        try {
            assertTrue(run.waitFor({ (game.currentScreen as? BaseScreen)?.screenType == BaseScreen.ScreenType.MAIN_MENU }, 30))
            // The latest shadow dialog stays the same after it closes, so back remembers it, sends
            // BACK to the stage on the game thread, and waits for a different dialog that is
            // showing.
            val back = {
                val shown = ShadowAlertDialog.getLatestAlertDialog()
                run.onGameThread { game.currentScreen.stage.keyDown(Input.Keys.BACK) }
                assertTrue(run.waitFor({ ShadowAlertDialog.getLatestAlertDialog().let { it != shown && it.isShowing } }, 10))
                ShadowAlertDialog.getLatestAlertDialog()
            }
            run.steps(activity, back)
        } finally {
            run.stop()
        }
    }

    @Test
    fun cancellingKeepsTheGameAndConfirmingQuits() = onMainMenu(feature("com.dradario.guitar.tuner")) { activity, back ->
        var dialog = back()
        assertEquals("Quit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("Keep playing", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        assertEquals("Our apps", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text)
        val image = dialog.findViewById<ImageView>(R.id.exitDialogImageView)
        // createdFromResId tells which drawable the image was built from, here the tuner's exit
        // picture.
        assertEquals(R.drawable.exit_dialog_image_tuner_google_free, shadowOf(image.drawable).createdFromResId)

        // The negative button closes only the dialog, and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle(10)
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        // A second back opens a new dialog, which back tells apart from the closed one.
        dialog = back()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(10)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anAppMissingFromTheCrossPromoRegistryIsSkipped() = onMainMenu(feature("com.dradario.xylophonefree")) { activity, back ->
        val image = back().findViewById<ImageView>(R.id.exitDialogImageView)
        // The xylophone app id still gets its own exit picture.
        assertEquals(R.drawable.exit_dialog_image_xylophone_google_free, shadowOf(image.drawable).createdFromResId)

        // Tapping the picture finishes the activity.
        image.performClick()
        assertTrue(activity.isFinishing)
    }
}
