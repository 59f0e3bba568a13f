/*
 * Robolectric tests that open the main menu afresh before each test and stop it after. Rows are
 * tapped by their label. Screen changes, dialogs and started activities happen later than the tap,
 * so each check polls through menu.run.waitFor with a time limit. Actor state is read inside
 * menu.onGame rather than directly.
 */
package app.access;

import static app.game2.TouchedGame.find;
import static app.game2.TouchedGame.labelled;
import static app.game2.TouchedGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import app.game2.TouchedGame;
import app.promo3.LanviTecCard;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.dradario.gdpr.android.confirmation.PrivacySettingsActivity;
import com.dradario.guitar.R;
import guitar.Handedness;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import screens.BaseScreen.ScreenType;

/** The main menu as the game that GameActivity's wiring builds shows it, touched row by row. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private TouchedGame menu;

    @Before
    public void openTheMenu() throws Exception {
        // Runs before every test, so no test sees the state another one left behind.
        menu = TouchedGame.atTheMainMenu();
    }

    @After
    public void stop() {
        menu.stop();
    }

    @Test
    public void tappingAModeRowOpensThatScreen() {
        menu.tap("Solo");
        assertTrue(menu.run.waitFor(() -> menu.shown() == ScreenType.SOLO_MODE, 30));
    }

    private float handIconScale() {
        // The hand icon lives in the group labelled "Left". Its x scale is 1 for the default hand
        // and -1 once the menu is mirrored, which is how the toggle is observed.
        return menu.onGame(() -> ((Group) labelled(menu.root(), "Left")).findActor("ic_menu_hand").getScaleX());
    }

    @Test
    public void theHandToggleMirrorsTheMenuAndIsKept() {
        assertEquals(1f, handIconScale(), 0f);
        menu.tap("Left");
        assertEquals(-1f, handIconScale(), 0f);
        assertEquals(Handedness.LEFT_HANDED, menu.game.settings.getHandedness());

        // The menu built anew after another screen shows the hand that the settings kept.
        menu.tap("Guitar");
        assertTrue(menu.run.waitFor(() -> menu.shown() == ScreenType.CHOOSE_GUITAR, 30));
        // Back is sent straight to the current screen's stage as a key-down inside onGame; leaving
        // the guitar screen this way makes the main menu be built again.
        menu.onGame(() -> menu.game.getCurrentScreen().getStage().keyDown(Input.Keys.BACK));
        assertTrue(menu.run.waitFor(() -> menu.shown() == ScreenType.MAIN_MENU, 30));
        assertEquals(-1f, handIconScale(), 0f);
    }

    @Test
    public void backAsksToExit() {
        menu.onGame(() -> menu.game.getCurrentScreen().getStage().keyDown(Input.Keys.BACK));
        // The exit prompt is an Android Dialog, not a game actor, so it is found through
        // Robolectric's latest-dialog record; the null check covers the time before any dialog
        // exists.
        assertTrue(menu.run.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.exitDialogImageView));
        // Back only asks: the menu stays shown and the activity is not finishing.
        assertEquals(ScreenType.MAIN_MENU, menu.shown());
        assertFalse(menu.activity.isFinishing());
    }

    @Test
    public void thePrivacyRowOpensTheConsentSettings() {
        menu.tap("Privacy");
        assertTrue(menu.run.waitFor(() -> {
            Intent next = Shadows.shadowOf(menu.activity).peekNextStartedActivity();
            // isAssignableFrom accepts the privacy settings activity itself or any subclass named
            // by the intent's component.
            return next != null && PrivacySettingsActivity.class.isAssignableFrom(classOf(next));
        }, 10));
    }

    @Test
    public void theCrossPromoCardOpensThePromotedAppsStorePage() {
        // The cross-promo card can appear after the menu does, so the test first waits until a
        // card of that class is in the stage tree; the filter accepts any such card.
        assertTrue(menu.run.waitFor(() -> menu.onGame(() -> find(menu.root(), LanviTecCard.class, card -> true) != null), 20));
        menu.onGame(() -> { tap(find(menu.root(), LanviTecCard.class, card -> true)); return null; });
        assertTrue(menu.run.waitFor(() -> {
            Intent next = Shadows.shadowOf(menu.activity).peekNextStartedActivity();
            // The card must start an ACTION_VIEW intent whose data string carries the promoted
            // app's package as an id parameter.
            return next != null && Intent.ACTION_VIEW.equals(next.getAction())
                    && next.getDataString().contains("id=com.dradario.guitar.game.player");
        }, 20));
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Loads the started activity's class by its name; an unknown class fails the test as
            // an AssertionError instead of a checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
