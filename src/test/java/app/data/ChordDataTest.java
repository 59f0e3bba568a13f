package app.data;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import app.audio.SoundPlayer;
import app.chord2.Chord;
import app.chords.ChordDatabase;
import app.database.AndroidDatabaseProvider;
import app.strumming.HandFlag;
import app.strumming.SongFlag;
import billing2.ChordResolver;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chord data the preloader loads: notes, the chords database, the strumming tones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChordDataTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Gdx.files = new DefaultAndroidFiles(context.getAssets(), (ContextWrapper) context, true);
    }

    @Test
    public void loadsChordsFromTheDatabaseWithTheirNoteSounds() {
        ChordResolver notes = new ChordResolver("data/notes_guitar.json");
        ChordDatabase database = new ChordDatabase(new AndroidDatabaseProvider(context));
        ChordRepository repository = new ChordRepository(database, notes);

        assertEquals(Arrays.asList("C", "G", "A", "E", "F", "D"), repository.getNames());
        Chord c = repository.getChords().get(repository.indexOf("C"));
        assertEquals("C", c.name);
        // x32010 from the low string up: a muted string has no sound
        assertArrayEquals(new String[]{null, "C3", "E3", "G3", "C4", "E4"}, c.stringSoundNames);
        assertEquals(3, c.guitarStrings[1].getFinger());
        assertEquals(5, repository.getAltChords().size());
        assertTrue(repository.exists("Am"));
        assertFalse(repository.exists("Am' OR '1'='1"));
    }

    @Test
    public void aChordAddedFromTheFinderReadsBackWithItsStringsInOrder() {
        ChordResolver notes = new ChordResolver("data/notes_guitar.json");
        ChordRepository repository = new ChordRepository(new ChordDatabase(new AndroidDatabaseProvider(context)), notes);
        Chord found = repository.createChordFromFrets(new int[]{3, 2, 0, 0, 0, 3}, 6);
        found.root = "X";
        found.name = "G6";
        repository.addChord(found);

        ChordRepository reloaded = new ChordRepository(new ChordDatabase(new AndroidDatabaseProvider(context)), notes);
        Chord back = reloaded.getChords().get(reloaded.getChords().size() - 1);
        assertEquals("G6", back.name);
        for (int i = 0; i < 6; i++) assertEquals(found.guitarStrings[i].getPosition(), back.guitarStrings[i].getPosition());
    }

    @Test
    public void strummingTonesComeInFileOrderWithTheMuteToneLast() {
        ToneRepository tones = new ToneRepository("data/fight_list.json", 6);
        List<String> names = new ArrayList<>();
        for (SongFlag tone : tones.get()) names.add(tone.getName());
        assertEquals(Arrays.asList("fight1", "fight2", "fight3", "mute"), names);

        SongFlag mute = tones.find("mute");
        assertTrue(mute instanceof HandFlag);
        assertEquals(6, mute.getStrings()[0].stringNumber);
        assertEquals(0f, mute.getStrings()[5].volume, 0f);
        assertEquals(4, tones.find("fight3").getStrings().length);

        List<String> played = new ArrayList<>();
        SoundPlayer player = new SoundPlayer() {
            public void play(String name) { played.add("play " + name); }
            public void pause2(String name) { played.add("pause " + name); }
            public void setVolume(String name, float volume) { }
        };
        SongFlag fight = tones.find("fight2");
        fight.attachTo(player);
        fight.start();
        fight.stop();
        assertEquals(Arrays.asList("play fight2", "pause fight2"), played);
    }
}
