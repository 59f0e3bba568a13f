/*
 * Builds the list of tone presets from a JSON asset. Each named entry is a flat array of
 * string-number and volume pairs, and each pair becomes one ToneString in a SongFlag. A silent
 * "mute" preset covering every string is appended after the file's presets. The list can then be
 * added to, searched by name, or have entries removed.
 */
package app.data;

import android.util.Log;
import chords.ChangeListener2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import util.StringUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.strumming.MuteSongFlag;
import app.strumming.SongFlag;
import app.strumming.ToneString;

public class ToneRepository implements ChangeListener2<SongFlag> {
    private List<SongFlag> tones;

    public ToneRepository(String fileName, int stringCount) {
        tones = new ArrayList<>();
        // open the file
        final String string = Gdx.files.internal(fileName).readString();
        // use the json reader to parse it
        final com.badlogic.gdx.utils.JsonReader reader = new JsonReader();
        final JsonValue groups = reader.parse(string);
        // parse each tone

        for (int t = 0; t < groups.size; t++) {
            final JsonValue tunings = groups.get(t);
            final SongFlag song = new SongFlag();
            // Half the entry count gives one slot per pair. With an odd count, the last value is
            // ignored: 5 entries give 2 slots, and the loop reads pairs (0,1) and (2,3).
            final ToneString[] strings = new ToneString[tunings.size / 2];

            int s = 0;

            // entries come in pairs: string number, then volume
            for (int i = 0; i < tunings.size - 1; i++) {
                final ToneString string2 = new ToneString();
                string2.stringNumber = tunings.getInt(i);
                // The pre-increment consumes the volume entry, and the loop's own increment then
                // moves on to the next pair.
                string2.volume = tunings.getFloat(++i);
                strings[s++] = string2;
            }

            Log.d("ToneRepository", Arrays.deepToString(strings));
            song.setName(tunings.name);
            song.setStrings(strings);
            tones.add(song);
        }

        // create a dummy tune object for muting strings
        final SongFlag mute = createMuteTone(stringCount);
        tones.add(mute);
    }

    /**
     * String numbers run downward. For stringCount 6, they are 6, 5, 4, 3, 2, 1, each with volume
     * 0.
     */
    private SongFlag createMuteTone(int stringCount) {
        final SongFlag mute = new MuteSongFlag();
        final ToneString[] strings = new ToneString[stringCount];

        for (int s = 0; s < stringCount; s++) {
            final ToneString string2 = new ToneString();
            string2.stringNumber = stringCount - s;
            string2.volume = 0;
            strings[s] = string2;
        }

        mute.setName("mute");
        mute.setStrings(strings);
        return mute;
    }

    @Override
    public void add(SongFlag data) {
        this.tones.add(data);
    }

    /**
     * Keys that are not Strings throw, and empty keys give null. Otherwise the first preset with
     * an equal name is returned. Since the mute preset is last, "mute" finds it only if no file
     * preset has that name.
     */
    public <K> SongFlag find(K key) {
        if (! (key instanceof String)) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " find() allows only String keys");
        }

        final String key2 = (String) key;

        if (StringUtil.isEmpty(key2)) return null;

        for (SongFlag tone : tones) {
            final String name = tone.getName();
            if (key.equals(name)) return tone;
        }

        return null;
    }

    @Override
    public void remove(SongFlag data) {
        tones.remove(data);
    }

    @Override
    public List<SongFlag> get() {
        return tones;
    }

}
