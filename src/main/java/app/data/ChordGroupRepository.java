/*
 * Loads chord groups from a JSON asset and keeps them in an in-memory list that callers can add
 * to, remove from, replace or search. Each group is a named list of chord shapes, with a fret
 * position and a finger for each string. The constructor parses the whole file first and then
 * hands the complete list to the resolver, so every loaded set is resolved before use. Sets passed
 * to add later do not go through the resolver here. Lookup works either by group name or by an
 * exact match on a chord selection.
 */
package app.data;

import app.chord2.Chord;
import app.chord2.ChordSet;
import billing2.ChordResolver;
import chords.ChangeListener2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import util.StringUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class ChordGroupRepository implements ChangeListener2<ChordSet> {
    private final List<ChordSet> chordGroups;

    public ChordGroupRepository(String fileName, int stringCount, ChordResolver store) {
        chordGroups = parseGroups(fileName, stringCount);
        store.resolveChordSets(chordGroups);
    }

    @Override
    public void add(ChordSet group) {
        // Inserting at index 0 puts the newest group first, so get() lists it first and find
        // reaches it before older sets.
        chordGroups.add(0, group);
    }

    /**
     * A String key must equal a set's name exactly. A List key matches the first set with the same
     * chord count that contains every selected chord, in any order. For example, [G, C] matches a
     * two-chord set holding C and G. Any other key type, or no match, gives null.
     */
    public ChordSet find(Object data) {
        if (data instanceof String) {
            final String name = (String) data;

            for (final ChordSet set : chordGroups) {
                if (name.equals(set.getName())) return set;
            }
        } else if (data instanceof List) {
            for (final ChordSet set : chordGroups) {
                final List<Chord> chords = set.getChords();
                final Collection<Chord> selected = (Collection<Chord>) data;

                if (selected.size() != chords.size()) continue;

                if (chords.containsAll(selected)) return set;
            }
        }

        return null;
    }

    @Override
    public void remove(ChordSet data) {
        chordGroups.remove(data);
    }

    public void replaceAll(List<ChordSet> data) {
        chordGroups.clear();
        chordGroups.addAll(data);
    }

    @Override
    public List<ChordSet> get() {
        // Returns the live list, so changes made by a caller change the repository itself.
        return chordGroups;
    }

    /**
     * Expects a top-level JSON object whose named children are arrays of chord objects. Each chord
     * object has a name, an alt and parallel strings and fingers arrays. The child's name becomes
     * the group name.
     */
    private List<ChordSet> parseGroups(String filename, int stringCount) {
        final List<ChordSet> chordGroups = new ArrayList<>();
        final String chordString = Gdx.files.internal(filename).readString();
        final JsonValue groups = new JsonReader().parse(chordString);

        for (int j = 0; j < groups.size; j++) {
            final ChordSet chordGroup = new ChordSet();
            final JsonValue group = groups.get(j);
            final Vector<Chord> chords = new Vector<>();

            for (int i = 0; i < group.size; i++) {
                final JsonValue chordJson = group.get(i);

                final Chord chord = new Chord(stringCount);
                chord.name = chordJson.getString("name");
                chord.altName = chordJson.getString("alt");

                final JsonValue strings = chordJson.get("strings");
                final JsonValue fingers = chordJson.get("fingers");

                // The fingers array needs at least as many entries as strings, and the chord needs
                // at least that many guitarStrings slots, or indexing fails.
                for (int o = 0; o < strings.size; o++) {
                    int value = Integer.valueOf(strings.getString(o));

                    String finger = fingers.getString(o);
                    // An empty finger entry becomes -1, meaning no finger. For example, strings
                    // "0" with finger "" gives position 0 and finger -1.
                    int converted = - 1;

                    if (! StringUtil.isEmpty(finger)) converted = Integer.valueOf(finger);

                    chord.guitarStrings[o].setPosition(value);
                    chord.guitarStrings[o].setFinger(converted);
                }

                chords.add(chord);
            }

            chordGroup.setName(group.name);
            chordGroup.setChords(chords);
            chordGroups.add(chordGroup);
        }

        return chordGroups;
    }
}
