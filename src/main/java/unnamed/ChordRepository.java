package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import app.chord2.Chord;
import app.chord2.ChordSet;
import app.data.ChordGroupRepository;
import billing2.ChordResolver;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.dradario.guitar.LibraryApplication;
import com.google.gson.reflect.TypeToken;

import java.util.Vector;

/**
 * The chords of the guitar screens, from the app's chord data: the default sets are the chord groups
 * of data/saved_chords.json (their sounds resolved through data/notes_guitar.json), the default chords
 * are the first set's, and the player's saved chords are the list kept in PrefsStore under
 * "added_chords". The data is read through libGDX's files, which these screens set up on the
 * library's context (no libGDX game runs with them).
 */
public class ChordRepository {
    private static final int STRING_COUNT = 6;

    private static ChordRepository instance;

    private final ChordResolver resolver;
    private final ChordGroupRepository groups;
    private Chord defaultChord;

    private ChordRepository(Context context) {
        Gdx.files = new DefaultAndroidFiles(context.getAssets(), new ContextWrapper(context), false);
        resolver = new ChordResolver("data/notes_guitar.json");
        groups = new ChordGroupRepository("data/saved_chords.json", STRING_COUNT, resolver);
    }

    public static synchronized ChordRepository getInstance() {
        if (instance == null) instance = new ChordRepository(LibraryApplication.getAppContext());
        return instance;
    }

    /**
     * No chord held: every string open.
     */
    public Chord getDefaultChord() {
        if (defaultChord == null) {
            defaultChord = new Chord(STRING_COUNT);
            for (Chord.GuitarString string : defaultChord.guitarStrings) string.setPosition(0);
            resolver.resolveChord(defaultChord);
        }
        return defaultChord;
    }

    public Vector<ChordSet> getDefaultLessons() {
        return new Vector<ChordSet>(groups.get());
    }

    public Vector<Chord> getDefaultChords() {
        return new Vector<Chord>(groups.get().get(0).getChords());
    }

    @SuppressWarnings("unchecked")
    public Vector<Chord> getSavedChords() {
        String json = PrefsStore.getString("added_chords", "");
        if (TextUtils.isEmpty(json)) return new Vector<Chord>();
        return (Vector<Chord>) new Serializer().deserialize(json, new TypeToken<Vector<Chord>>() {}.getType());
    }
}
