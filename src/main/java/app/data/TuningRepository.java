/*
 * Reads guitar tunings from a JSON asset laid out as a list of string arrays. Each array's note
 * names are copied in order into a NoteGuitar, which is kept in a list. Entries can be added or
 * removed, and find looks a tuning up by its position.
 */
package app.data;

import app.chord2.NoteGuitar;
import chords.ChangeListener2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;

public class TuningRepository implements ChangeListener2<NoteGuitar> {
    private List<NoteGuitar> tunings;

    public TuningRepository(String filename) {
        tunings = new ArrayList<>();

        // parse the json file
        final String string = Gdx.files.internal(filename).readString();
        final JsonReader reader = new JsonReader();
        final JsonValue groups = reader.parse(string);

        for (int t = 0; t < groups.size; t++) {
            final NoteGuitar tuning = new NoteGuitar();
            final JsonValue tunes = groups.get(t);

            // Each array must have no more entries than the NoteGuitar's tunings array holds, or
            // the copy goes out of bounds.
            for (int i = 0; i < tunes.size; i++) {
                final String value = tunes.getString(i);
                tuning.tunings[i] = value;
            }

            tunings.add(tuning);
        }
    }

    @Override
    public void add(NoteGuitar data) {
        this.tunings.add(data);
    }

    /**
     * The key is used as a list index. Non-Integer keys throw IllegalArgumentException, and an
     * index out of range throws from List.get.
     */
    public <K> NoteGuitar find(K key) {
        if (! (key instanceof Integer)) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " find() allows only Integer keys");
        }

        return tunings.get((Integer) key);
    }

    @Override
    public void remove(NoteGuitar data) {
        tunings.remove(data);
    }

    @Override
    public List<NoteGuitar> get() {
        return tunings;
    }
}
