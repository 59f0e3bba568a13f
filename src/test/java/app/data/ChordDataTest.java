/*
 * Checks the chord, chord set, strumming tone and song data that the game builds from its bundled
 * data files and databases, through the game activity's own wiring. One test lets the headless
 * game run its splash until the main menu shows and then reads what was loaded. The others build a
 * repository with chordsAsAtStart, write through it, and build another one to read the stored
 * result back. The song test does the same with two song tables opened one after the other on the
 * same file. The names helper turns the mixed item lists into display names for comparison.
 */
package app.data;

import static org.junit.Assert.*;

import app.audio.SoundPlayer;
import app.chord2.Chord;
import app.chord2.ChordSet;
import app.chords.ChordDatabase;
import app.chords.SongTable;
import app.evmevo.EvmeVoSong;
import app.factories.AppModule;
import app.game2.GameScreen;
import app.game2.HeadlessGame;
import app.strumming.HandFlag;
import app.strumming.SongFlag;
import app.ui3.EvmeVoManager;
import billing2.ChordResolver;
import com.badlogic.gdx.Gdx;
import com.dradario.guitar.GameActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import screens.BaseScreen;
import screens.BaseScreen.ScreenType;
import testing.ReturningUser;

/** The chord and song data of the game that GameActivity's wiring builds. */
@RunWith(RobolectricTestRunner.class)
public class ChordDataTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity and
     * game.
     */
    private final GameActivity activity = ReturningUser.of(Robolectric.buildActivity(GameActivity.class).setup().get());
    private final GameScreen game = activity.getGuitarGame();

    @Before
    public void setUp() {
        // libGDX keeps its file access in a static field; pointing it at the activity's files lets
        // the repositories open their data/ paths, so it must be set before any of them is built.
        Gdx.files = activity.getFiles();
    }

    /** The chord repository as the game builds it at start, over the activity's database provider. */
    private ChordRepository chordsAsAtStart() {
        // Each call builds a new repository, so one built after a write sees only what was stored,
        // not what the writing repository held in memory.
        return new ChordRepository(new ChordDatabase(game.context.getAdsController()), new ChordResolver("data/notes_guitar.json"));
    }

    /**
     * Items of any type other than Chord, ChordSet and SongFlag are cast to EvmeVoSong, and
     * anything else throws ClassCastException.
     */
    private static List<String> names(List<? extends Object> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(item instanceof Chord ? ((Chord) item).name : item instanceof ChordSet ? ((ChordSet) item).getName()
                    : item instanceof SongFlag ? ((SongFlag) item).getName() : ((EvmeVoSong) item).getTitle());
        }
        return names;
    }

    @Test
    public void theSplashLoadsChordsSetsTonesAndTunings() throws Exception {
        // Runs the game on its own thread until the splash has loaded everything and the main menu
        // shows, with a limit of 30.
        HeadlessGame run = HeadlessGame.start(game, activity, activity.getFiles());
        try {
            assertTrue(run.waitFor(() -> game.getCurrentScreen() instanceof BaseScreen
                    && ((BaseScreen) game.getCurrentScreen()).getScreenType() == ScreenType.MAIN_MENU, 30));
        } finally {
            // Stopped in finally, so a failed wait does not leave the game thread running into the
            // next test.
            run.stop();
        }
        assertEquals(Arrays.asList("C", "G", "A", "E", "F", "D"), game.notes.getNames());
        Chord c = game.notes.getChords().get(game.notes.indexOf("C"));
        // x32010 read from string 0, the high E string of the solo fretboard, down to the muted low E
        assertArrayEquals(new String[]{"E4", "C4", "G3", "E3", "C3", null}, c.stringSoundNames);
        // Index 4 is the A string, fretted at 3 in x32010 and played with finger 3.
        assertEquals(3, c.guitarStrings[4].getFinger());
        assertEquals(Arrays.asList("C", "G", "Am", "Em", "F"), names(game.notes.getAltChords()));
        // each string's notes start at its open pitch, the one the solo songs count frets from
        assertEquals("E4", game.notesData.getChordList().get(0).tunings[0]);
        assertEquals("E2", game.notesData.getChordList().get(5).tunings[0]);

        assertEquals(Arrays.asList("Basic", "Campfire"), names(game.savedChords.get()));
        // The first chord of the Basic set sounds the same strings as the C chord.
        assertArrayEquals(c.stringSoundNames, game.savedChords.find("Basic").getChords().get(0).stringSoundNames);
        assertEquals(Arrays.asList("fight1", "fight2", "fight3", "mute"), names(game.fightList.get()));
    }

    @Test
    public void aChordAddedFromTheFinderReadsBackWithItsStringsInOrder() {
        ChordRepository repository = chordsAsAtStart();
        assertTrue(repository.exists("Am"));
        // A name holding quotes and an always-true condition must be matched as one whole name, so
        // it finds nothing.
        assertFalse(repository.exists("Am' OR '1'='1"));
        // Frets are given from string 0 to string 5 for a six-string chord.
        Chord found = repository.createChordFromFrets(new int[]{3, 0, 0, 0, 2, 3}, 6);
        found.root = "X";
        found.name = "G6";
        repository.addChord(found);

        // A second repository reads the chord back from storage, where the added chord comes last.
        ChordRepository reloaded = chordsAsAtStart();
        Chord back = reloaded.getChords().get(reloaded.getChords().size() - 1);
        assertEquals("G6", back.name);
        for (int i = 0; i < 6; i++) assertEquals(found.guitarStrings[i].getPosition(), back.guitarStrings[i].getPosition());
        assertArrayEquals(found.stringSoundNames, back.stringSoundNames);
        assertTrue(reloaded.exists("G6"));
    }

    @Test
    public void aMutedStringOfAnAddedChordReadsBackMuted() {
        ChordRepository repository = chordsAsAtStart();
        // -1 marks a muted string, here string 5, the low E.
        Chord found = repository.createChordFromFrets(new int[]{0, 1, 0, 2, 3, -1}, 6);
        found.root = "X";
        found.name = "C6";
        repository.addChord(found);

        List<Chord> back = chordsAsAtStart().getChords();
        // The mute comes back as position -1, not as an open or fretted string.
        assertEquals(-1, back.get(back.size() - 1).guitarStrings[5].getPosition());
    }

    @Test
    public void strummingTonesComeInFileOrderWithTheMuteToneLast() {
        // Tones for six strings are read from the fight list file.
        ToneRepository tones = new ToneRepository("data/fight_list.json", 6);
        SongFlag mute = tones.find("mute");
        assertTrue(mute instanceof HandFlag);
        // The mute tone's first entry is string 6, and its last entry has volume 0.
        assertEquals(6, mute.getStrings()[0].stringNumber);
        assertEquals(0f, mute.getStrings()[5].volume, 0f);
        assertEquals(4, tones.find("fight3").getStrings().length);

        List<String> played = new ArrayList<>();
        // Records the play and pause calls a tone makes and ignores volume changes.
        SoundPlayer player = new SoundPlayer() {
            public void play(String name) { played.add("play " + name); }
            public void pause2(String name) { played.add("pause " + name); }
            public void setVolume(String name, float volume) { }
        };
        SongFlag fight = tones.find("fight2");
        // start plays and stop pauses the sound named after the tone itself.
        fight.attachTo(player);
        fight.start();
        fight.stop();
        assertEquals(Arrays.asList("play fight2", "pause fight2"), played);
    }

    @Test
    public void chordModeSongsKeepTheirUnlocksPlaysAndScoresAcrossStarts() {
        SongTable table = new AppModule().provideSongDatabase(game.context);
        assertEquals(Arrays.asList("Tutorial"), names(table.getTutorialSongs()));
        assertEquals(Arrays.asList("Amazing Grace", "Oh Susanna"), names(table.getSongs(false, false, false)));
        // With the third flag set, the same two songs come in reverse order.
        assertEquals(Arrays.asList("Oh Susanna", "Amazing Grace"), names(table.getSongs(false, false, true)));
        EvmeVoSong grace = table.getSongs(false, false, false).get(0);
        EvmeVoSong susanna = table.getSongs(false, false, false).get(1);
        // The chords the song names are matched against the repository's chords, giving G, C and
        // D.
        assertEquals(Arrays.asList("G", "C", "D"), names(EvmeVoManager.INSTANCE.matchChords(grace.getChords(), chordsAsAtStart())));
        // In a fresh table Amazing Grace is new and unplayed, and Oh Susanna is locked by ads.
        assertTrue(grace.isNew() && !grace.isPlayed() && susanna.isLockedByAds());

        // Stores a played mark, an unlock, and a high score of 80 with a max score of 100, each of
        // which the second table must read back.
        table.markPlayed(grace.getId());
        table.unlockSong(susanna.getId());
        table.updateScore(grace.getId(), 80, 100);

        // the next start opens the same file: the version check copies nothing over it
        List<EvmeVoSong> again = new AppModule().provideSongDatabase(game.context).getSongs(false, false, false);
        assertTrue(again.get(0).isPlayed() && !again.get(0).isNew());
        assertEquals(80, again.get(0).getHighScore());
        assertEquals(100, again.get(0).getMaxScore());
        assertFalse(again.get(1).isLockedByAds());
    }
}
