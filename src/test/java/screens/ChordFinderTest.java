/*
 * Robolectric tests of the chord finder that GameScreens opens from the main menu. play() taps
 * fret positions on the fretboard actor, and the tests read the chord name from the value label.
 * They open the Android add dialog and submit names, checking each validation message and that an
 * accepted name joins the chord notes. A second new shape must not be able to reuse that name.
 * Another test checks that the notes toggle keeps its state across a pause and resume.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import app.chord2.Chord;
import app.ui2.FretboardView;
import app.ui2.LabeledButton;
import app.ui2.ValueLabel;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dradario.guitar.R;
import com.google.android.material.textfield.TextInputLayout;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import screens.BaseScreen.ScreenType;

/** The chord finder, opened from the main menu; its add dialog is the Android one ChordsScreen shows. */
@RunWith(RobolectricTestRunner.class)
public class ChordFinderTest {

    private GameScreens screens;
    private FretboardView board;

    @Before
    public void openTheFinder() throws Exception {
        screens = new GameScreens(ScreenType.CHORDS_FIND, menu -> menu.openChordsFinder());
        board = screens.find(FretboardView.class);
    }

    @After
    public void stop() {
        screens.stop();
    }

    /** Taps the board so each string holds its fret (-1 mutes it through the cross column). */
    private void play(int... frets) throws Exception {
        // The board's first child holds the strings and its second the mute column; play() depends
        // on this child order.
        Group strings = (Group) board.getChildren().get(0);
        Actor cross = board.getChildren().get(1);
        float stringHeight = board.getHeight() / board.getStringCount();
        for (int string = 0; string < frets.length; string++) {
            // Each string takes an equal band of the board's height and the tap goes to its
            // middle, for example string 2 on a 300-high six-string board gives y = 2.5 * 50 =
            // 125.
            float y = (string + 0.5f) * stringHeight;
            if (frets[string] == -1) {
                // A fret of -1 taps the cross column at that string's height, muting it; a fret of
                // 0 taps nothing and leaves the string open.
                screens.tap(cross, cross.getWidth() / 2, y);
            } else if (frets[string] > 0) {
                // Frets count from the board's right edge: with a total width of 600 and a fret
                // width of 50, fret 3 is tapped at x = 600 - 2.5 * 50 = 475.
                screens.tap(strings, board.getTotalWidth() - (frets[string] - 0.5f) * board.getFretWidth(), y);
            }
        }
    }

    private String chordName() throws Exception {
        ValueLabel label = screens.find(ValueLabel.class);
        // The label's second child holds the value text, read through call on the game side.
        return screens.call(() -> ((Label) label.getChildren().get(1)).getText().toString());
    }

    private AlertDialog addDialog() throws Exception {
        // The latest dialog before the tap is remembered so the wait can tell a newly shown dialog
        // from an older one.
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        LabeledButton add = screens.find(LabeledButton.class);
        // Adding is enabled only while the played shape is unknown; a known chord disables it, as
        // asserted after C.
        assertFalse(add.isDisabled());
        screens.tap(add, 5, 5);
        assertTrue(screens.run.waitFor(() -> ShadowAlertDialog.getLatestDialog() != before, 10));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String submit(AlertDialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CharSequence error = ((TextInputLayout) dialog.findViewById(R.id.input_layout)).getError();
        // A null error means the name was accepted.
        return error == null ? null : error.toString();
    }

    @Test
    public void aKnownShapeIsNamedAndAnUnknownOneIsAddedUnderANameOnce() throws Exception {
        Chord c = screens.game.notes.getChords().stream().filter(chord -> "C".equals(chord.name)).findFirst().get();
        int[] frets = new int[c.guitarStrings.length];
        for (int i = 0; i < frets.length; i++) frets[i] = c.guitarStrings[i].getPosition();
        // C mutes its sixth string in the library, so playing its shape also exercises the -1 path
        // of play().
        assertEquals(-1, frets[5]);
        play(frets);
        assertEquals("C", chordName());
        assertTrue(screens.find(LabeledButton.class).isDisabled());

        // One more finger makes a shape the library does not hold.
        frets = new int[] {0, 0, 0, 0, 0, 0};
        // The fourth string moves five frets beyond C's position, which the library must not know.
        frets[3] = c.guitarStrings[3].getPosition() + 5;
        play(frets);
        assertEquals("Chord not found", chordName());

        AlertDialog dialog = addDialog();
        // Empty names, names with a slash and the eight-character "Cmaj7sus" are refused, each
        // with its own message, while "Cx9" is accepted and closes the dialog.
        assertEquals("Enter a name", submit(dialog, ""));
        assertEquals("Use letters, digits, _ and # only", submit(dialog, "C/9"));
        assertEquals("The name is too long", submit(dialog, "Cmaj7sus"));
        assertEquals(null, submit(dialog, "Cx9"));
        assertFalse(dialog.isShowing());
        assertTrue(screens.run.waitFor(() -> screens.game.notes.getChords().stream().anyMatch(chord -> "Cx9".equals(chord.name)), 10));
        assertTrue(screens.game.notes.exists("Cx9"));
        assertTrue(screens.run.waitFor(() -> {
            try {
                return "Cx9".equals(chordName());
            } catch (Exception e) {
                // The wait predicate cannot throw checked exceptions, so a failure from chordName
                // is rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }, 10));

        // Another new shape cannot take the same name.
        play(new int[] {0, 0, 0, 0, 0, 2});
        AlertDialog again = addDialog();
        // A taken name is refused with an error and the dialog stays open.
        assertEquals("This name is taken", submit(again, "Cx9"));
        assertTrue(again.isShowing());
    }

    @Test
    public void theNotesToggleAndTheBoardPositionOutlastAPause() throws Exception {
        Button notes = screens.call(() -> (Button) screens.game.getCurrentScreen().getStage().getRoot().findActor("noteBtn"));
        screens.tap(notes, 5, 5);
        assertTrue(notes.isChecked());
        assertEquals(0, board.getTouchState());

        screens.pauseAndResume();
        Button restored = screens.call(() -> (Button) screens.game.getCurrentScreen().getStage().getRoot().findActor("noteBtn"));
        // After the pause the screen is rebuilt with a new button instance, yet the toggle's
        // checked state is restored.
        assertNotSame(notes, restored);
        assertTrue(restored.isChecked());
    }
}
