/*
 * Robolectric tests of the chord library, where game actors such as the bar and the diagram work
 * alongside Android lists that the activity shows over the screen. setUp waits until the chord
 * list holds one row per chord in the notes. The first test taps the root picker, a list row, the
 * diagram and the bar's left third. It checks scrolling, the name label, the play flash, a deck
 * kept in settings across a pause, and that the lists leave with the screen. The second test
 * drives song mode's set dialogs and checks their name rules, renaming, deleting and what a pause
 * stores.
 */
package screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.chord.ui.ChordControlBar;
import app.chord.ui.ChordDiagram;
import app.chord.ui.ChordNameLabel;
import app.chord.ui.FlashImage;
import app.chord.ui.WheelPicker;
import app.chord2.Chord;
import app.chord2.ChordSet;
import app.ripple.ToggleStrip;
import com.dradario.guitar.R;
import com.dradario.guitar.view.ItemsView;
import com.google.android.material.textfield.TextInputLayout;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import screens.BaseScreen.ScreenType;

/** The chord library, opened from the main menu, with the Android lists ChordsScreen shows over it. */
@RunWith(RobolectricTestRunner.class)
public class ChordsLibTest {

    private GameScreens screens;

    @Before
    public void openTheLibrary() throws Exception {
        screens = new GameScreens(ScreenType.CHORDS_LIB, menu -> menu.openChordsLibrary());
        // Every chord must be laid out as a child row, which the later getChildAt calls by chord
        // index depend on.
        assertTrue(screens.run.waitFor(() -> list(R.id.list_chords) != null
                && list(R.id.list_chords).getChildCount() == screens.game.notes.getChords().size(), 10));
    }

    @After
    public void stop() {
        screens.stop();
    }

    private ItemsView list(int id) {
        // Returns null once the screen has removed its lists from the activity.
        return screens.activity.findViewById(id);
    }

    private int indexOf(String chordName) {
        List<Chord> chords = screens.game.notes.getChords();
        for (int i = 0; i < chords.size(); i++) {
            if (chordName.equals(chords.get(i).name)) return i;
        }
        // Fails the test when the chord name is absent from the notes.
        throw new AssertionError(chordName);
    }

    private List<String> storedSetNames() {
        return screens.game.settings.getSavedChordSets().stream().map(ChordSet::getName).collect(Collectors.toList());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void type(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(AlertDialog dialog) {
        return ((EditText) dialog.findViewById(R.id.edit_text)).getText().toString();
    }

    private static String error(AlertDialog dialog) {
        CharSequence error = ((TextInputLayout) dialog.findViewById(R.id.input_layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void aRootScrollsTheListAChordShowsAndPlaysAndJoinsTheDeckKeptInSettings() throws Exception {
        // Picking a root on the bar scrolls the chord list to that root's first chord.
        WheelPicker roots = screens.find(WheelPicker.class);
        List<String> names = screens.game.notes.getNames();
        // The picker lists roots bottom-up, so with 12 names and A at index 9 the row is 12 - 1 -
        // 9 = 2, tapped at height (2 + 0.5) * height / 12.
        int row = names.size() - 1 - names.indexOf("A");
        screens.tap(roots, 10, (row + 0.5f) * roots.getHeight() / names.size());
        LinearLayoutManager layout = (LinearLayoutManager) list(R.id.list_chords).getLayoutManager();
        // The list must scroll until its first visible row is the chord index the notes give for
        // A.
        assertTrue(screens.run.waitFor(() -> layout.findFirstVisibleItemPosition() == screens.game.notes.indexOf("A"), 10));

        // A chord of the list is drawn on the diagram, with its name.
        View dm = list(R.id.list_chords).getChildAt(indexOf("Dm"));
        // The row's chord text view shows only the root, "D".
        assertEquals("D", ((TextView) dm.findViewById(R.id.chordTextView)).getText().toString());
        dm.performClick();
        ChordNameLabel label = screens.find(ChordNameLabel.class);
        // The diagram's label shows the full name with its alternative, "Dm / Dmin".
        assertTrue(screens.run.waitFor(() -> label.getText().toString().equals("Dm / Dmin"), 10));

        // A tap on the diagram flashes the play sign while the chord is strummed.
        FlashImage play = screens.find(FlashImage.class);
        screens.tap(screens.find(ChordDiagram.class), 100, 100);
        // The tap on the diagram starts actions on the flash image, checked on the game side.
        assertTrue(screens.call(() -> play.hasActions()));

        // Its action adds it to the deck; the deck is saved when the game pauses.
        dm.findViewById(R.id.actionView).performClick();
        Chord chord = screens.game.notes.getChords().get(indexOf("Dm"));
        ToggleStrip deck = screens.find(ToggleStrip.class);
        // The row's action view adds the chord both to the notes' selection and to the deck strip.
        assertTrue(screens.run.waitFor(() -> screens.game.notes.getSelected().contains(chord), 10));
        assertTrue(screens.call(() -> deck.containsItem(chord)));
        screens.pauseAndResume();
        // The deck reaches settings once the game pauses.
        assertTrue(screens.game.settings.getSelectedChords().stream().anyMatch(c -> "Dm".equals(c.name)));

        // The left third of the bar goes back to the menu, and the Android lists leave with the screen.
        ChordControlBar bar = screens.find(ChordControlBar.class);
        // A width / 6 tap hits the middle of the bar's left third.
        screens.tap(bar, bar.getWidth() / 6, bar.getHeight() / 2);
        // The menu must be shown and the chord list, the set list and the divider must all be gone
        // from the activity.
        assertTrue(screens.run.waitFor(() -> screens.isShown(ScreenType.MAIN_MENU)
                && list(R.id.list_chords) == null && list(R.id.list_sets) == null
                && screens.activity.findViewById(R.id.list_divider) == null, 10));
    }

    @Test
    public void songModeCreatesUniquelyNamedSetsRenamesAndDeletesThem() throws Exception {
        // Names of the sets loaded at start, the baseline for the later counts and for what must
        // survive the pause.
        List<String> loaded = screens.game.savedChords.get().stream().map(ChordSet::getName).collect(Collectors.toList());
        ChordControlBar bar = screens.find(ChordControlBar.class);
        // The right third of the bar starts the song mode: the sets list shows.
        screens.tap(bar, bar.getWidth() * 5 / 6, bar.getHeight() / 2);
        assertTrue(screens.run.waitFor(() -> list(R.id.list_sets).getVisibility() == View.VISIBLE, 10));
        // The set list shows one row per saved set.
        assertEquals(screens.game.savedChords.get().size(), list(R.id.list_sets).getChildCount());

        // The middle asks for a new set, prefilled with a free name that OK takes as it is.
        screens.tap(bar, bar.getWidth() / 2, bar.getHeight() / 2);
        assertTrue(screens.run.waitFor(() -> dialog() != null && dialog().isShowing(), 10));
        String first = text(dialog());
        // The prefilled name must not belong to any loaded set, and OK keeps it as it is.
        assertFalse(loaded.contains(first));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A new set is put at the front of the saved sets.
        assertTrue(screens.run.waitFor(() -> first.equals(screens.game.savedChords.get().get(0).getName()), 10));

        // A second set gets another free name; a taken or empty one is refused.
        AlertDialog created = dialog();
        screens.tap(bar, bar.getWidth() / 2, bar.getHeight() / 2);
        // Waits until a new dialog replaces the one that created the first set.
        assertTrue(screens.run.waitFor(() -> dialog() != created, 10));
        AlertDialog add = dialog();
        assertNotEquals(first, text(add));
        type(add, first);
        // The first set's name is taken, and an empty name is refused next, both leaving the
        // dialog open.
        assertEquals("This name is taken", error(add));
        type(add, "");
        assertEquals("Enter a name", error(add));
        type(add, "Mine");
        assertFalse(add.isShowing());
        // "Mine" is now at the front, and the list holds two rows more than at the start.
        assertTrue(screens.run.waitFor(() -> "Mine".equals(screens.game.savedChords.get().get(0).getName())
                && list(R.id.list_sets).getChildCount() == loaded.size() + 2, 10));

        // The selected row renames its set, then deletes it once confirmed.
        View row = list(R.id.list_sets).getChildAt(0);
        // The first row's edit icon opens a rename dialog prefilled with the set's name.
        row.findViewById(R.id.editImageView).performClick();
        AlertDialog rename = dialog();
        assertEquals("Mine", text(rename));
        type(rename, "Ours");
        // The rename takes effect as soon as OK is clicked, with no wait.
        assertEquals("Ours", screens.game.savedChords.get().get(0).getName());
        // The remove icon asks for confirmation, and the positive button deletes the set.
        list(R.id.list_sets).getChildAt(0).findViewById(R.id.removeImageView).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete, one row more than at the start remains.
        assertTrue(screens.run.waitFor(() -> list(R.id.list_sets).getChildCount() == loaded.size() + 1, 10));

        // The pause stores the sets: the first new set and every loaded one are kept, and the
        // renamed and deleted one is gone under both names.
        screens.pauseAndResume();
        List<String> stored = storedSetNames();
        assertTrue(stored.contains(first));
        assertFalse(stored.contains("Mine") || stored.contains("Ours"));
        assertTrue(stored.containsAll(loaded));
    }
}
