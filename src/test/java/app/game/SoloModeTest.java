/*
 * Drives solo mode through the game activity's wiring on the headless game. The main menu opens
 * it, its song list is compared with the bundled songs database, and songs are learned, played to
 * the end, left with back, or unlocked from the list. Everything that reads or changes actors runs
 * on the game thread through onGame, and waits poll with until. Touches go as screen coordinates
 * into the screen's input multiplexer, so they pass through the same hit tests as a finger. Actors
 * are found by walking the stage tree, the note to play is read from the full-size chip and its
 * string, and sounds come from the recording audio around the game.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import app.access.MainMenuScreen;
import app.audio.RecordingAudio;
import app.config.PrefsManager;
import app.game2.GameScreen;
import app.game2.HeadlessGame;
import app.ui4.ButtonPanel;
import app.ui4.NotePool;
import app.ui4.ScrollHandle;
import app.ui4.ScrollTrack;
import app.ui4.SongItemWidget;
import bratazo.SongEntry;
import bratazo.SongEntry2;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dradario.guitar.GameActivity;
import guitar.StringInfo;
import instrument.GuitarString;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import screens.BaseScreen;
import screens.BaseScreen.ScreenType;
import ui.starrating.ListItem;
import ui.starrating.ListView;
import testing.ReturningUser;

/** From GameActivity's wiring: the main menu opens solo mode, its song list, and the songs to learn and play. */
@RunWith(RobolectricTestRunner.class)
public class SoloModeTest {

    /**
     * New for each test method, since JUnit makes a test instance per method.
     */
    private final GameActivity activity = ReturningUser.of(Robolectric.buildActivity(GameActivity.class).setup().get());
    private final GameScreen game = activity.getGuitarGame();
    /**
     * Records the path of each sound the game plays in audio.played.
     */
    private final RecordingAudio audio = new RecordingAudio();
    /**
     * Null until openSoloMode starts the game.
     */
    private HeadlessGame run;

    /** The preferences manager is one per process: forgets the one a game of an earlier test made. */
    @Before
    public void forgetEarlierPreferences() throws Exception {
        // Clears the static field by reflection, so the next access builds a manager for this
        // test's activity.
        Field instance = PrefsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stop() {
        // A test that fails before the game starts leaves run null.
        if (run != null) run.stop();
    }

    private <T> T onGame(Callable<T> check) {
        // Checked exceptions become AssertionError, so the helpers can be used inside lambdas
        // without throws clauses.
        try { return run.onGameThread(check); } catch (Exception e) { throw new AssertionError(e); }
    }

    private boolean until(Callable<Boolean> check) {
        // Each poll runs the check on the game thread, with a limit of 30.
        return run.waitFor(() -> onGame(check), 30);
    }

    private ScreenType shown() {
        return game.getCurrentScreen() instanceof BaseScreen ? ((BaseScreen) game.getCurrentScreen()).getScreenType() : null;
    }

    private SoloModeScreen screen() {
        // Throws ClassCastException while solo mode is not the current screen.
        return (SoloModeScreen) game.getCurrentScreen();
    }

    /**
     * Walks depth first and adds a match before its children, so the first entry is the outermost,
     * earliest match in child order.
     */
    private static <T extends Actor> List<T> find(Actor actor, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(actor) && test.test(type.cast(actor))) found.add(type.cast(actor));
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) find(child, type, test, found);
        return found;
    }

    private <T extends Actor> T first(Class<T> type, Predicate<T> test) {
        List<T> found = find(screen().getStage().getRoot(), type, test, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean says(Actor actor, String text) {
        // True when actor itself, or any label below it, shows exactly text.
        return !find(actor, Label.class, l -> l.getText().toString().equals(text), new ArrayList<>()).isEmpty();
    }

    private Button button(String text) {
        // Buttons that still have running actions are passed over; returns null when no button
        // matches.
        return first(Button.class, b -> says(b, text) && !b.hasActions());
    }

    private static Button button(Actor in, String text) {
        // Searches only inside in, ignores actions, and throws IndexOutOfBoundsException when
        // nothing matches.
        return find(in, Button.class, b -> says(b, text), new ArrayList<>()).get(0);
    }

    private SongItemWidget row(String song) {
        // Only rows holding a SongEntry2 count, matched by exact display name.
        return first(SongItemWidget.class, r -> r.getItem() instanceof SongEntry2 && r.getItem().getDisplayName().equals(song));
    }

    private ListView<?> songList() {
        // A list counts only while it sits two levels deep, inside its dialog on the stage.
        return first(ListView.class, l -> l.getParent() != null && l.getParent().getParent() != null);
    }

    /** The open song list, once its dialog has slid in. */
    private boolean listShown() {
        ListView<?> list = songList();
        // The parent has no actions left once it has slid in, and the grandparent check fails once
        // the list has left the stage.
        return list != null && !list.getParent().hasActions() && list.getParent().getParent() != null;
    }

    /** A tap at a point of the stage, through the screen's input as the device's touch screen gives it. */
    private void tap(float x, float y) {
        // libGDX stage coordinates grow upward and screen coordinates downward, so the point is
        // converted first; a down and an up with pointer 0 at the same spot make one tap.
        Vector2 p = screen().getStage().stageToScreenCoordinates(new Vector2(x, y));
        screen().getInputMultiplexer().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
        screen().getInputMultiplexer().touchUp((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
    }

    private void tap(Actor actor) {
        // Taps the actor's centre, converted from its own coordinates to the stage's.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        tap(p.x, p.y);
    }

    /** Touches the given fret of the given string of the fretboard. */
    private void touchNote(int string, int fret) {
        // A scrolling board would put another fret under the computed x, so the touch waits until
        // the track image has no actions left.
        ScrollTrack board = onGame(() -> first(ScrollTrack.class, t -> true));
        assertTrue(until(() -> !board.getTrackImage().hasActions()));
        onGame(() -> { touchOn(board, string, fret); return null; });
    }

    private void touchOn(ScrollTrack board, int string, int fret) {
        StringInfo info = board.getItems()[string].getInfo();
        List<Integer> xs = new ArrayList<>();
        for (int x = 0; x < screen().getWorldWidth(); x++) {
            // Scans each whole x across the world width at the string's height and keeps those
            // where the string contains the point and the board reports the wanted fret.
            if (info.contains(x, info.position.y) && board.indexAt(x, (int) info.position.y) == fret) xs.add(x);
        }
        assertFalse("no fret " + fret + " on string " + string, xs.isEmpty());
        // Taps the middle of the kept run: a fret covering x 200 to 259 gives 60 points and a tap
        // at xs.get(30), which is x 230.
        tap(xs.get(xs.size() / 2), info.position.y);
    }

    /** The note to play now: the full-size chip on the fretboard, as string, fret and name. */
    private String[] currentNote() {
        // Only the chip to play now is at full scale; with none, the method returns null.
        NotePool.PooledNote chip = first(NotePool.PooledNote.class, n -> n.getScaleX() == 1f);
        if (chip == null) return null;
        // The chip's vertical centre in stage coordinates; it belongs to the string whose centre
        // lies within 1 unit of it.
        float y = chip.localToStageCoordinates(new Vector2(0, chip.getHeight() / 2)).y;
        for (GuitarString string : first(ScrollTrack.class, t -> true).getItems()) {
            if (Math.abs(string.getInfo().center.y - y) < 1) {
                String name = find(chip, Label.class, l -> true, new ArrayList<>()).get(0).getText().toString();
                // Gives the string index, the chip's position and the name on its label, such as
                // 0, 3 and G4.
                return new String[]{"" + string.getInfo().index, "" + chip.getPosition(), name};
            }
        }
        throw new AssertionError("a chip off the strings");
    }

    /** Starts the game and opens solo mode from the main menu; its first opening shows the song list. */
    private void openSoloMode() {
        try {
            // The recording audio is wrapped around the game before it starts, so every sound of
            // the run is recorded.
            run = HeadlessGame.start(audio.around(game), activity, activity.getFiles());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue(until(() -> shown() == ScreenType.MAIN_MENU));
        onGame(() -> { ((MainMenuScreen) game.getCurrentScreen()).openSoloMode(); return null; });
        // The first opening shows the song list, so the wait needs both the screen type and a list
        // that has finished sliding in.
        assertTrue(until(() -> shown() == ScreenType.SOLO_MODE && listShown()));
        // the window's size, which the headless backend does not have
        onGame(() -> { game.resize(1280, 720); return null; });
    }

    private List<String> songsInDatabase(String column) throws Exception {
        // SQLiteDatabase opens only files, so the bundled asset is copied to a temp file first.
        File copy = File.createTempFile("songs", ".db");
        try (InputStream in = activity.getAssets().open("data/songs.db"); FileOutputStream out = new FileOutputStream(copy)) {
            in.transferTo(out);
        }
        List<String> values = new ArrayList<>();
        // Values come in id order, the order the list is compared against.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT " + column + " FROM song ORDER BY id", null)) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    /** The flag of a song in the app's own copy of the songs database. */
    private boolean flag(String column, String song) {
        // Reads the app's own database file, which holds the flags the game wrote.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("songs.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT " + column + " FROM song WHERE display_name = ?", new String[]{song})) {
            assertTrue(c.moveToNext());
            // 1 means set, and any other value reads as false.
            return c.getInt(0) == 1;
        }
    }

    @Test
    public void theMenuOpensSoloModeWithTheSongList() throws Exception {
        openSoloMode();
        List<String> listed = onGame(() -> {
            List<String> names = new ArrayList<>();
            for (ListItem<?> item : songList().getItems()) {
                // Only SongEntry2 items are collected; items of other types in the list are
                // skipped.
                if (item.getItem() instanceof SongEntry2) names.add(((SongEntry) item.getItem()).getDisplayName());
            }
            return names;
        });
        assertEquals(songsInDatabase("display_name"), listed);
    }

    @Test
    public void learningASongPlaysItThenTakesOnlyItsRightNotes() {
        openSoloMode();
        onGame(() -> { tap(button(row("Hello World"), "Learn")); return null; });
        // the song plays its notes by itself first, then waits for the player's
        assertTrue(until(() -> button("Skip") != null));
        // The demo's own notes show up as played sounds, such as g4.
        assertTrue(run.waitFor(() -> audio.played.contains("sfx/black/g4.wav"), 30));
        // Skip gone and a chip shown means the demo is over and the song waits for the player;
        // learned is stored by then.
        assertTrue(until(() -> button("Skip") == null && currentNote() != null));
        assertTrue(flag("learned", "Hello World"));
        // Cleared so that only the player's touches count from here.
        audio.played.clear();

        assertEquals("0 0 E4", String.join(" ", onGame(this::currentNote)));
        // Fret 3 is wrong for this note, so the song still waits at string 0, fret 0, E4.
        touchNote(0, 3);
        assertEquals("0 0 E4", String.join(" ", onGame(this::currentNote)));
        // Two right touches for the two E4 notes move the song on to G4 at fret 3.
        touchNote(0, 0);
        touchNote(0, 0);
        assertEquals("0 3 G4", String.join(" ", onGame(this::currentNote)));
        // Only the two right touches made sounds, both E4; the wrong touch played nothing.
        assertTrue(run.waitFor(() -> audio.played.size() == 2, 5));
        assertEquals(List.of("sfx/black/e4.wav", "sfx/black/e4.wav"), audio.played);
    }

    @Test
    public void theSliderIsOverTheFretboardAndFollowsTheSong() {
        openSoloMode();
        onGame(() -> { tap(button(row("Hello World"), "Learn")); return null; });
        assertTrue(until(() -> button("Skip") != null));
        ScrollHandle slider = onGame(() -> first(ScrollHandle.class, s -> true));
        assertNotNull(slider);
        // the song's fifth fret lies beyond the frets shown at its start: the board scrolls and the handle with it
        float start = onGame(() -> slider.getChildren().get(1).getX());
        // The wait ends once the handle's second child has moved from its starting x.
        assertTrue(until(() -> slider.getChildren().get(1).getX() != start));
    }

    @Test
    public void aSongPlayedToItsEndShowsTheFinishPanelAndBackLeaves() {
        openSoloMode();
        onGame(() -> { tap(button(row("Ode To Joy"), "Learn")); return null; });
        assertTrue(until(() -> button("Skip") != null));
        // Skip ends the demo, so the song waits for the player's first note.
        onGame(() -> { tap(button("Skip")); return null; });
        assertTrue(until(() -> currentNote() != null));

        int notes = 0;
        // Touches each current note until no chip is left, capped at 50 touches.
        for (String[] note; (note = onGame(this::currentNote)) != null && notes < 50; notes++) {
            touchNote(Integer.parseInt(note[0]), Integer.parseInt(note[1]));
        }
        // More than 10 and fewer than 50 shows that the loop ended because the song did, not
        // because of the cap.
        assertTrue(notes > 10 && notes < 50);
        assertTrue(until(() -> first(ButtonPanel.class, p -> true) != null && button("Finish") != null));

        // the track list opens the song list again, where the learned song can now be played
        onGame(() -> { tap(button("Tracklist")); return null; });
        // The learned song's row now offers Play.
        assertTrue(until(() -> listShown() && row("Ode To Joy") != null && says(row("Ode To Joy"), "Play")));
        onGame(() -> { tap(button(row("Ode To Joy"), "Play")); return null; });
        // Playing starts without the demo, so no Skip button appears.
        assertTrue(until(() -> currentNote() != null && button("Skip") == null));
        // Back goes to the multiplexer as a key press and leaves for the main menu.
        onGame(() -> { screen().getInputMultiplexer().keyDown(Input.Keys.BACK); return null; });
        assertTrue(until(() -> shown() == ScreenType.MAIN_MENU));
    }

    @Test
    public void aLockedSongShowsOnlyItsUnlockAndCannotBeStarted() {
        openSoloMode();
        // A locked song's row shows Hidden song and no Learn button.
        assertTrue(onGame(() -> says(row("Jingle Bells"), "Hidden song") && !says(row("Jingle Bells"), "Learn")));
        // Tapping the row unlocks it in place: the list stays open and the row now offers Learn.
        onGame(() -> { tap(row("Jingle Bells")); return null; });
        assertTrue(until(() -> listShown() && says(row("Jingle Bells"), "Learn")));
        // Nothing was started: no demo and no note chip.
        assertNull(onGame(() -> button("Skip")));
        assertNull(onGame(this::currentNote));
        // The unlock is written to the database, while Frere Jacques stays locked and is still
        // listed.
        assertFalse(flag("locked", "Jingle Bells"));
        assertTrue(flag("locked", "Frere Jacques"));
        assertNotNull(onGame(() -> row("Frere Jacques")));
    }
}
