/*
 * Robolectric tests of game audio. HeadlessGame runs GameActivity's game with RecordingAudio
 * wrapped around it, so every sound or music play and dispose is recorded by file path. Setup
 * waits for the main menu and for the lifecycle listener to finish loading, then clears both
 * records so each test sees only its own audio. Game objects are touched only inside onGame.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chord2.Chord;
import app.factories.AppModule;
import app.game2.GameScreen;
import app.game2.HeadlessGame;
import com.dradario.guitar.GameActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import music.MusicPlayer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import screens.BaseScreen;
import screens.BaseScreen.ScreenType;
import testing.ReturningUser;

/** The sounds of the game that GameActivity's wiring builds, as its splash loads them. */
@RunWith(RobolectricTestRunner.class)
public class GameSoundTest {
    private final RecordingAudio audio = new RecordingAudio();
    private GameScreen game;
    private HeadlessGame run;

    @Before
    public void startTheGame() throws Exception {
        GameActivity activity = ReturningUser.of(Robolectric.buildActivity(GameActivity.class).setup().get());
        game = activity.getGuitarGame();
        // Wrapping the game lets the recording audio be put in place at create, before any sound
        // is loaded.
        run = HeadlessGame.start(audio.around(game), activity, activity.getFiles());
        assertTrue(run.waitFor(() -> game.getCurrentScreen() instanceof BaseScreen
                && ((BaseScreen) game.getCurrentScreen()).getScreenType() == ScreenType.MAIN_MENU, 30));
        // The loaded check itself runs on the game thread through onGame.
        assertTrue(run.waitFor(() -> onGame(() -> game.lifecycleListener.isLoaded()), 10));
        audio.played.clear();
        audio.disposed.clear();
    }

    @After
    public void stop() {
        run.stop();
    }

    private <T> T onGame(java.util.concurrent.Callable<T> task) {
        // Runs the task on the game thread and returns its value; any exception, checked or not,
        // becomes an AssertionError so tests need no throws clause.
        try { return run.onGameThread(task); } catch (Exception e) { throw new AssertionError(e); }
    }

    @Test
    public void aChordStrumsItsStringsFromTheLowOneUpThenBackAndEffectsPlayByName() {
        onGame(() -> {
            // The chord named C is found by its index in the chord list.
            Chord c = game.notes.getChords().get(game.notes.indexOf("C"));
            new SoundScheduler(game.lifecycleListener).scheduleCue(c);
            return null;
        });
        // x32010 on the acoustic guitar: the muted low string stays silent.
        List<String> strum = new ArrayList<>();
        // Five sounding strings up from c3 to e4 and the same five back down, ten plays in all,
        // each as a full asset path.
        for (String note : Arrays.asList("c3", "e3", "g3", "c4", "e4", "e4", "c4", "g3", "e3", "c3")) strum.add("sfx/black/" + note + ".wav");
        // Waits for at least ten plays, then requires the exact ordered list, so a missing, extra
        // or out-of-order play fails.
        assertTrue(run.waitFor(() -> audio.played.size() >= strum.size(), 5));
        assertEquals(strum, new ArrayList<>(audio.played));

        audio.played.clear();
        // An effect is played by its bare name; the check shows it resolves to the file under
        // sfx/general.
        onGame(() -> { game.lifecycleListener.play("chord2"); return null; });
        assertTrue(run.waitFor(() -> audio.played.contains("sfx/general/chord2.wav"), 5));
    }

    @Test
    public void aSoundLoadedUnderAMixedCaseNameIsFreedByItsUnload() {
        // a name the recording audio takes without reading the file
        String path = "sfx/general/Cheer.wav";
        onGame(() -> {
            game.lifecycleListener.loadPath(path);
            game.assets.finishLoading();
            // Played as lower-case cheer though loaded from Cheer.wav, so the lookup by name must
            // find it regardless of case.
            game.lifecycleListener.play("cheer");
            return null;
        });
        assertTrue(run.waitFor(() -> audio.played.contains(path), 5));
        onGame(() -> { game.lifecycleListener.unloadPath(path); return null; });
        // Unloading must both drop the asset and dispose its Sound, which the recording logs under
        // the mixed-case path.
        assertFalse(onGame(() -> game.assets.isLoaded(path)));
        assertTrue(audio.disposed.contains(path));
    }

    @Test
    public void musicPlaysOnceLoaded() {
        String preview = "sfx/more_apps_piano.mp3";
        String song = "sfx/chord_game/tutorial.mp3";
        onGame(() -> {
            MusicPlayer previews = new MusicPlayer(game.assets);
            previews.load(preview);
            previews.play(preview);
            app.audio.AudioPlayer songs = new AppModule().provideInternalMusicPlayer(game);
            songs.load(song, true);
            songs.play(song);
            return null;
        });
        // No wait comes first, so both plays must already have been recorded when onGame returns,
        // the preview before the song.
        assertEquals(Arrays.asList(preview, song), audio.played);
    }
}
