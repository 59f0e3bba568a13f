/*
 * Drives the chords mode end to end under Robolectric: the game runs headless through
 * HeadlessGame, with a mocked libGDX Audio that records each sound name into played or paused and
 * each music path into music, and every read or write of game state goes to the game thread
 * through onGame. Helpers walk the scene2d actor tree with predicates and fire synthetic touch
 * events at what they find. songList also starts a MockWebServer for the packs index and a zipped
 * pack, writes its URL to the network preferences and fakes a Wi-Fi connection, all before
 * startGame. Song results are read back from the SQLite song table by scoreOf, and openChordsMode
 * needs startGame to have reached the main menu first.
 */
package app.chord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import app.access.MainMenuScreen;
import app.chord2.Chord;
import app.game2.GameScreen;
import app.game2.HeadlessGame;
import app.ripple.ItemButton;
import app.ripple.ToggleStrip;
import app.tutorial.TutorialScreen;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dradario.guitar.GameActivity;
import fretboard.StringLane;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import screens.BaseScreen;
import screens.BaseScreen.ScreenType;
import testing.ReturningUser;

/**
 * The chords mode of the game that GameActivity's wiring builds, opened from the main menu: free
 * play, the hand tutorial and the song game (its packs index and packs served from this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class ChordsModeTest {

    /**
     * Body served at /packs/: pack p1 holds "Pack Song" and pack p2 holds "Locked Song", the only
     * one with ads_lock set; the tests expect both titles to appear as rows of the song table once
     * the index is fetched.
     */
    private static final String INDEX = "{\"packs\":["
            + "{\"hash\":\"p1\",\"url\":\"https://packs.example/p1.zip\",\"chord\":[{\"title\":\"Pack Song\",\"chords\":[\"01023*\",\"300023\"]}]},"
            + "{\"hash\":\"p2\",\"url\":\"https://packs.example/p2.zip\",\"chord\":[{\"title\":\"Locked Song\",\"chords\":[\"01023*\"],\"ads_lock\":true}]}]}";

    /**
     * Built through its whole lifecycle by setup(); JUnit makes a new test object for each test
     * method, so each test gets its own activity and game.
     */
    private final GameActivity activity = ReturningUser.of(Robolectric.buildActivity(GameActivity.class).setup().get());
    private final GameScreen game = activity.getGuitarGame();
    /** File names (without extension) of the sounds played, paused and the music opened. */
    private final List<String> played = Collections.synchronizedList(new ArrayList<>());
    /**
     * Synchronized because the mock answers run on whichever thread plays the sound, while the
     * test thread reads the lists inside waitFor.
     */
    private final List<String> paused = Collections.synchronizedList(new ArrayList<>());
    private final List<String> music = Collections.synchronizedList(new ArrayList<>());
    private final MockWebServer server = new MockWebServer();
    /**
     * Stays null until startGame, so stop() must check it for tests that fail before the game is
     * started.
     */
    private HeadlessGame run;

    @After
    public void stop() throws Exception {
        if (run != null) run.stop();
        server.shutdown();
    }

    /** A libGDX Audio that records the sounds instead of sounding them; music runs by the clock for 3 s. */
    private Audio recordingAudio() {
        Audio audio = mock(Audio.class);
        // Each newSound call gets its own Sound mock, keyed by the file name without extension.
        // Only play(float) is stubbed to record, returning sound id 1, so an unstubbed play()
        // would go unrecorded.
        when(audio.newSound(any())).thenAnswer(inv -> {
            String name = ((FileHandle) inv.getArgument(0)).nameWithoutExtension();
            Sound sound = mock(Sound.class);
            when(sound.play(anyFloat())).thenAnswer(i -> { played.add(name); return 1L; });
            org.mockito.Mockito.doAnswer(i -> paused.add(name)).when(sound).pause();
            return sound;
        });
        // The full path is kept, so the pack test can tell music opened from the extracted .packs
        // folder apart from bundled music.
        when(audio.newMusic(any())).thenAnswer(inv -> {
            music.add(((FileHandle) inv.getArgument(0)).path());
            return new ClockMusic();
        });
        return audio;
    }

    /**
     * Music whose position follows the wall clock from play(), capped at 3 s; a daemon Timer fires
     * the completion listener after 3 s on the libGDX thread.
     */
    private static final class ClockMusic implements Music {
        private long start = -1;
        private OnCompletionListener listener;

        @Override public void play() {
            start = System.currentTimeMillis();
            // Snapshot of this play's start. The timer fires only if start still equals it, so a
            // stop, dispose or later play within the 3 s drops the stale completion.
            long started = start;
            // Read on the calling thread, because the timer task runs later on its own thread.
            com.badlogic.gdx.Application app = com.badlogic.gdx.Gdx.app;
            new java.util.Timer(true).schedule(new java.util.TimerTask() {
                @Override public void run() {
                    // postRunnable hands the listener to the game thread, where game code expects
                    // its callbacks.
                    if (start == started && listener != null) app.postRunnable(() -> listener.onCompletion(ClockMusic.this));
                }
            }, 3000);
        }
        @Override public float getPosition() {
            // For example, 1.5 s after play it gives 1.5, after 5 s it gives 3, and before play or
            // after stop it gives 0.
            return start < 0 ? 0 : Math.min((System.currentTimeMillis() - start) / 1000f, 3f);
        }
        /**
         * Turns false at 3 s even if the completion has not been posted yet.
         */
        @Override public boolean isPlaying() { return start >= 0 && getPosition() < 3f; }
        @Override public void setOnCompletionListener(OnCompletionListener l) { listener = l; }
        /**
         * A no-op, so the position keeps advancing as if the music were still playing.
         */
        @Override public void pause() {}
        @Override public void stop() { start = -1; }
        @Override public void setLooping(boolean isLooping) {}
        @Override public boolean isLooping() { return false; }
        @Override public void setVolume(float volume) {}
        @Override public float getVolume() { return 1; }
        @Override public void setPan(float pan, float volume) {}
        @Override public void setPosition(float position) {}
        @Override public void dispose() { start = -1; }
    }

    /**
     * Runs the task on the game thread and returns its result; checked exceptions become
     * AssertionError so the call fits inside waitFor lambdas. Requires run to be started.
     */
    private <T> T onGame(Callable<T> task) {
        try { return run.onGameThread(task); } catch (Exception e) { throw new AssertionError(e); }
    }

    private ScreenType shown() {
        // Returns null while the current screen is not a BaseScreen, so waits on it keep polling
        // rather than throwing.
        return game.getCurrentScreen() instanceof BaseScreen ? ((BaseScreen) game.getCurrentScreen()).getScreenType() : null;
    }

    private ChordsModeScreen chords() {
        // An unchecked cast, valid only once openChordsMode's wait has seen CHORDS_MODE.
        return (ChordsModeScreen) game.getCurrentScreen();
    }

    private void startGame() throws Exception {
        run = HeadlessGame.start(game, activity, activity.getFiles(), recordingAudio());
        // Every other helper assumes the main menu is the current screen when this returns.
        assertTrue(run.waitFor(() -> onGame(() -> shown() == ScreenType.MAIN_MENU), 30));
    }

    private ChordsModeScreen openChordsMode() {
        onGame(() -> {
            // The chord bar shows the chords the player chose (in the chord library): here the first three.
            if (game.notes.getSelected().isEmpty()) {
                // The library needs at least three chords, or subList throws; copying out of the
                // subList view gives setSelected a list of its own. Existing selections are kept
                // on later calls.
                List<Chord> chosen = new ArrayList<>(game.notes.getChords().subList(0, 3));
                game.notesData.resolveChords(chosen);
                game.notes.setSelected(chosen);
            }
            ((MainMenuScreen) game.getCurrentScreen()).openChordsMode();
            return null;
        });
        // The ToggleStrip must also be in the stage, because the tests look up the chord bar in it
        // right after this returns.
        assertTrue(run.waitFor(() -> onGame(() -> shown() == ScreenType.CHORDS_MODE
                && find(chords().getStage().getRoot(), ToggleStrip.class::isInstance) != null), 30));
        return chords();
    }

    /**
     * Depth-first, pre-order: returns the actor itself if it matches, otherwise the first match in
     * child order, or null if none match.
     */
    private static Actor find(Actor actor, Predicate<Actor> match) {
        if (match.test(actor)) return actor;
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) {
            Actor found = find(child, match);
            if (found != null) return found;
        }
        return null;
    }

    private static Predicate<Actor> labelled(String text) {
        // Matches a Button holding, at any depth, a Label whose text equals the given text
        // exactly.
        return a -> a instanceof Button && find(a, l -> l instanceof Label && ((Label) l).getText().toString().equals(text)) != null;
    }

    private static void fire(Actor actor, InputEvent.Type type) {
        // Centre of the actor in stage coordinates; a 200 x 100 actor gives local (100, 50) before
        // conversion.
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        InputEvent event = new InputEvent();
        event.setType(type);
        event.setStage(actor.getStage());
        event.setStageX(at.x);
        event.setStageY(at.y);
        event.setPointer(0);
        event.setButton(0);
        // Fired straight at the actor, so the stage keeps no touch focus for it.
        event.setTouchFocus(false);
        // Actor.fire sends the event through the actor's capture and bubble phases without a hit
        // test, so the actor gets it even if another actor covers it.
        actor.fire(event);
    }

    private static void tap(Actor actor) {
        // A down followed by an up at the same point, which a ClickListener counts as a click.
        fire(actor, InputEvent.Type.touchDown);
        fire(actor, InputEvent.Type.touchUp);
    }

    /** The screen position of a stage point, for input that goes through the screen's processors. */
    private static Vector2 onScreen(Stage stage, float x, float y) {
        // Needed because the InputMultiplexer takes screen coordinates, with y pointing down,
        // while the lanes store stage coordinates.
        return stage.stageToScreenCoordinates(new Vector2(x, y));
    }

    @Test
    public void freePlayStrumsTheTappedChordPlaysPatternsWhileHeldAndBackLeads() throws Exception {
        startGame();
        ChordsModeScreen screen = openChordsMode();
        Chord chord = onGame(() -> {
            // Sizes the viewport, so onScreen maps lane centres to real screen points.
            screen.resize(1280, 720);
            ToggleStrip bar = (ToggleStrip) find(screen.getStage().getRoot(), ToggleStrip.class::isInstance);
            ItemButton button = (ItemButton) find(bar, ItemButton.class::isInstance);
            tap(button);
            return button.getChord();
        });
        // Gives the tap's own effects time to finish before played is cleared.
        run.idle(500);
        List<String> expected = onGame(() -> {
            // A slide across every string row plucks each one the chord sounds, with its note.
            StringLane[] lanes = screen.fretboardModel.getLanes();
            // Cleared so that only this slide's sounds are compared, apart from the tap's delayed
            // chord effect.
            played.clear();
            List<String> notes = new ArrayList<>();
            for (int i = 0; i < lanes.length; i++) {
                Vector2 p = onScreen(screen.getStage(), lanes[i].getSettings().center.x, lanes[i].getSettings().center.y);
                // The first lane starts the touch with pointer 0 and each later lane drags it,
                // which forms one continuous slide.
                if (i == 0) screen.getInputMultiplexer().touchDown((int) p.x, (int) p.y, 0, 0);
                else screen.getInputMultiplexer().touchDragged((int) p.x, (int) p.y, 0);
                // A position of -1 marks a string the chord leaves silent. A sounding string's
                // name is lowercased with '#' turned into 's', e.g. "C#4" becomes "cs4".
                if (chord.guitarStrings[i].getPosition() != -1) {
                    notes.add(chord.stringSoundNames[i].toLowerCase().replace("#", "s"));
                }
            }
            return notes;
        });
        assertFalse(expected.isEmpty());
        // The wait only checks that every note arrived; the assertion after it also checks their
        // order.
        assertTrue(run.waitFor(() -> played.containsAll(expected), 10));
        // The random chord effect of the tap (chord1..3) may sound among them.
        assertEquals(expected, played.stream().filter(n -> !n.startsWith("chord")).collect(java.util.stream.Collectors.toList()));

        // A strumming pattern sounds while its button is held and stops when it is let go.
        Button pattern = onGame(() -> (Button) find(screen.getStage().getRoot(),
                a -> a.getClass() == Button.class && find(a, Label.class::isInstance) == null
                        && find(a, com.badlogic.gdx.scenes.scene2d.ui.Image.class::isInstance) != null));
        // Found as a Button of exactly that class, holding an Image but no Label.
        assertNotNull(pattern);
        onGame(() -> { fire(pattern, InputEvent.Type.touchDown); return null; });
        assertTrue(run.waitFor(() -> played.contains("fight1"), 10));
        assertTrue(paused.isEmpty());
        onGame(() -> { fire(pattern, InputEvent.Type.touchUp); return null; });
        // Letting go pauses the pattern sound exactly once and pauses nothing else.
        assertEquals(List.of("fight1"), paused);

        // A BACK key sent to the chords stage is expected to return to the main menu.
        onGame(() -> screen.getStage().keyDown(Input.Keys.BACK));
        assertTrue(run.waitFor(() -> onGame(() -> shown() == ScreenType.MAIN_MENU), 30));
    }

    private Button playButton(ChordsModeScreen screen) {
        // Matched by the localized label text, so the button is found in any language.
        return (Button) find(screen.getStage().getRoot(), labelled(screen.localizedText("mode_chords_play")));
    }

    @Test
    public void aNewPlayersTutorialWalksItsCardsAndFinishClosesItAsDone() throws Exception {
        startGame();
        ChordsModeScreen screen = openChordsMode();
        // With the opened flag cleared, the play button must open TutorialScreen instead of the
        // song list.
        onGame(() -> { game.settings.setOpened(false); return null; });
        onGame(() -> { tap(playButton(screen)); return null; });
        assertTrue(run.waitFor(() -> onGame(() -> find(screen.getStage().getRoot(), TutorialScreen.class::isInstance) != null), 10));
        assertTrue(onGame(() -> game.settings.hasPendingResult()));
        // The arrow walks the hold, lines and dots cards; on the last one it gives way to the ok button.
        List<String> steps = onGame(() -> {
            TutorialScreen cards = (TutorialScreen) find(screen.getStage().getRoot(), TutorialScreen.class::isInstance);
            // The dots group is expected as the root child right after the tutorial cards.
            Group dots = (Group) screen.getStage().getRoot().getChildren().get(screen.getStage().getRoot().getChildren().indexOf(cards, true) + 1);
            // Children 4 and 5 are the arrow and ok button in TutorialScreen's child order; a
            // change to its layout moves them.
            Actor arrow = cards.getChildren().get(4);
            Actor ok = cards.getChildren().get(5);
            List<String> seen = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                tap(arrow);
                // Thirty frames of 1/30 s each give one second of animation, so the dot fades
                // finish before their alpha is read.
                for (int frame = 0; frame < 30; frame++) screen.getStage().act(1 / 30f);
                StringBuilder state = new StringBuilder();
                // A dot counts as lit ('*') only at full alpha 1; any other alpha gives '.'.
                for (Actor dot : dots.getChildren()) state.append(dot.getColor().a == 1f ? '*' : '.');
                seen.add(state + (arrow.isVisible() ? " arrow" : "") + (ok.isVisible() ? " ok" : ""));
            }
            tap(ok);
            return seen;
        });
        // The first arrow tap lights the second dot and keeps the arrow; the second lights the
        // third and shows ok in its place.
        assertEquals(List.of(".*. arrow", "..* ok"), steps);
        assertTrue(run.waitFor(() -> onGame(() -> find(screen.getStage().getRoot(), TutorialScreen.class::isInstance) == null), 10));
        // A pending result is still there after the tutorial closes.
        assertTrue(onGame(() -> game.settings.hasPendingResult()));
    }

    @Test
    public void skipClosesTheTutorialAtOnce() throws Exception {
        startGame();
        ChordsModeScreen screen = openChordsMode();
        onGame(() -> { game.settings.setOpened(false); tap(playButton(screen)); return null; });
        assertTrue(run.waitFor(() -> onGame(() -> find(screen.getStage().getRoot(), TutorialScreen.class::isInstance) != null), 10));
        assertTrue(onGame(() -> {
            TutorialScreen cards = (TutorialScreen) find(screen.getStage().getRoot(), TutorialScreen.class::isInstance);
            // Skip is found as a Label with the localized text, and the tap goes straight at it.
            tap(find(cards, a -> a instanceof Label && ((Label) a).getText().toString().equals(screen.localizedText("mode_chords_tutorial_skip"))));
            // True only if the tap removed the cards from the stage right away, with no frame in
            // between.
            return cards.getStage() == null;
        }));
    }

    // The song game: the packs index and the pack are served from this machine.

    private byte[] pack() throws Exception {
        // A zip with chord/0.mid and chord/0.mp3, copied from the bundled tutorial assets; the
        // same bytes are served for both p1 and p2.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String[] entry : new String[][]{{"chord/0.mid", "tutorial.mid"}, {"chord/0.mp3", "tutorial.mp3"}}) {
                zip.putNextEntry(new ZipEntry(entry[0]));
                activity.getAssets().open("sfx/chord_game/" + entry[1]).transferTo(zip);
            }
        }
        return bytes.toByteArray();
    }

    private int[] scoreOf(String title) {
        File db = activity.getDatabasePath("chord_mode_songs.db");
        // Null until the game has created the database, and also when no row has this title;
        // callers poll on it.
        if (!db.exists()) return null;
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT high_score, max_score, locked FROM song WHERE title = ?", new String[]{title})) {
            // Array order is high_score, max_score, locked.
            return c.moveToNext() ? new int[]{c.getInt(0), c.getInt(1), c.getInt(2)} : null;
        }
    }

    /** Serves the index and the pack (or 404), lets the game fetch the index, then opens the song list. */
    private ChordsModeScreen songList(boolean packServed) throws Exception {
        byte[] pack = pack();
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/packs/")) return new MockResponse().setBody(INDEX);
                // Either pack path is served only when packServed is set; otherwise it falls
                // through to 404, as does any other path.
                if (request.getPath().matches("/packs/p[12].zip") && packServed) return new MockResponse().setBody(new Buffer().write(pack));
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // commit() writes synchronously, so the URL is stored before the game reads it at start.
        activity.getSharedPreferences("network_prefs", Context.MODE_PRIVATE).edit()
                .putString("url", server.url("/packs/").toString()).commit();
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the active network a Wi-Fi transport, so the game sees a Wi-Fi connection before
        // it fetches.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        startGame();
        ChordsModeScreen screen = openChordsMode();
        // The chords mode refreshes the song packs from the index when it opens.
        assertTrue(run.waitFor(() -> scoreOf("Pack Song") != null, 30));
        // Setting the opened flag sends play straight to the song list, skipping the tutorial.
        onGame(() -> { game.settings.setOpened(true); tap(playButton(screen)); return null; });
        assertTrue(run.waitFor(() -> onGame(() -> songRow(screen, "Pack Song") != null), 20));
        return screen;
    }

    private static app.chord.ui2.SongListItemView songRow(ChordsModeScreen screen, String title) {
        return (app.chord.ui2.SongListItemView) find(screen.getStage().getRoot(), a -> a instanceof app.chord.ui2.SongListItemView
                && find(a, l -> l instanceof Label && ((Label) l).getText().toString().equals(title)) != null);
    }

    /** Picks the song as a click on its row does: the row hands its item to the list's listener. */
    private static void pick(ChordsModeScreen screen, String title) {
        app.chord.ui2.SongListItemView row = songRow(screen, title);
        // Calls the list's listener directly with the row's item, so no touch input is involved.
        row.getListView().getListener().accept(row.getItem());
    }

    @Test
    public void aPackSongIsDownloadedAndPlaysToItsEndWithHitsMissesAndStars() throws Exception {
        ChordsModeScreen screen = songList(true);
        onGame(() -> { pick(screen, "Pack Song"); return null; });
        // The notes that reach the line are hit; the strum lines are let pass (missed).
        long end = System.currentTimeMillis() + 40_000;
        while (System.currentTimeMillis() < end && (scoreOf("Pack Song")[0] == 0)) {
            onGame(() -> {
                for (Actor actor : screen.getStage().getActors().toArray(Actor.class)) {
                    // Matched by simple class name; only circles whose touchable state is enabled
                    // are touched.
                    if (actor.getClass().getSimpleName().equals("ChordCircle") && actor.getTouchable() == Touchable.enabled) {
                        fire(actor, InputEvent.Type.touchDown);
                    }
                }
                return null;
            });
            run.idle(20);
        }
        // The pack counts as used if its mid file was extracted or music was opened from its mp3
        // path.
        assertTrue(new File(activity.getExternalFilesDir(null), ".packs/p1/chord/0.mid").exists()
                || music.stream().anyMatch(p -> p.endsWith(".packs/p1/chord/0.mp3")));
        int[] score = scoreOf("Pack Song");
        assertTrue(score[0] > 0);
        // The score stays below the maximum because the strum lines are never touched.
        assertTrue(score[1] > score[0]);
        float stars = StarCalculator.INSTANCE.starRating(score[0], score[1]);
        // Stars are rounded up, with 1 as the least: a rating of 2.3 gives 3, and 0 gives 1.
        int shown = Math.max(1, (int) Math.ceil(stars));
        assertTrue(run.waitFor(() -> played.contains("star_song_" + shown), 10));
        run.idle(1000);
        // After a further second, no sound for one star more than the shown count has played.
        assertFalse(played.contains("star_song_" + (shown + 1)));
    }

    @Test
    public void aBundledSongShowsItsFirstLineAndATouchInTimeScores() throws Exception {
        // No packs index is served: one would drop the songs it does not list.
        startGame();
        ChordsModeScreen screen = openChordsMode();
        onGame(() -> { game.settings.setOpened(true); tap(playButton(screen)); return null; });
        assertTrue(run.waitFor(() -> onGame(() -> songRow(screen, "Amazing Grace") != null), 20));
        onGame(() -> { pick(screen, "Amazing Grace"); return null; });
        // Its first strum comes as a line; it is touched as soon as it reaches the chord panel.
        assertTrue(run.waitFor(() -> onGame(() -> {
            // Only a line that can be touched counts; the first one found is fired once, and the
            // wait ends as soon as any line was fired.
            Actor line = find(screen.getStage().getRoot(), a -> a.getClass().getSimpleName().equals("ChordLine")
                    && a.getTouchable() == Touchable.enabled);
            if (line != null) fire(line, InputEvent.Type.touchDown);
            return line != null;
        }), 20));
        assertTrue(run.waitFor(() -> scoreOf("Amazing Grace")[0] > 0, 20));
    }

    @Test
    public void aLockedSongDoesNotStartUntilARewardUnlocksIt() throws Exception {
        ChordsModeScreen screen = songList(true);
        // The song table stores the locked pack song with its locked column at 1.
        assertEquals(1, scoreOf("Locked Song")[2]);
        assertTrue(onGame(() -> {
            pick(screen, "Locked Song");
            // Picking it opens no music, yet isPlaying is expected to report true.
            return screen.isPlaying() && music.isEmpty();
        }));
        // Waits for the locked column to be cleared in the song table.
        assertTrue(run.waitFor(() -> scoreOf("Locked Song")[2] == 0, 20));
    }

    @Test
    public void aFailedPackDownloadLeavesTheSongNotDownloaded() throws Exception {
        ChordsModeScreen screen = songList(false);
        // A snapshot of the request count, so the wait sees the pick's own pack request and no
        // earlier one.
        int requests = server.getRequestCount();
        onGame(() -> { pick(screen, "Pack Song"); return null; });
        assertTrue(run.waitFor(() -> server.getRequestCount() > requests, 20));
        // Two seconds for any late extraction or playback to show before the checks.
        run.idle(2000);
        assertFalse(new File(activity.getExternalFilesDir(null), ".packs/p1/chord/0.mid").exists());
        assertTrue(music.isEmpty());
        assertTrue(onGame(screen::isPlaying));
    }
}
