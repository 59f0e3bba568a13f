/*
 * Keeps chords from a chord database in memory. It holds every chord, the common chords as
 * alternates, the distinct root names, and a map from each root to the position of its first chord
 * in the chord list. The constructor runs load, which fills these lists, resolves both chord lists
 * and then builds the root index. A SQL failure stops load at the failing step and leaves the
 * earlier lists filled. Added chords are written to the database before they enter memory. Chords
 * built from frets, and the default chord, are resolved before they are returned.
 */
package app.data;

import app.chord2.Chord;
import app.chords.ChordDatabase;
import billing2.ChordResolver;
import logging.Logger2;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChordRepository implements chords.ChordRepository {
    private final List<String> names;
    /**
     * Maps each root to the chords index of the first chord with that root. Because entries are
     * put only when absent, the earliest chord wins.
     */
    private final Map<String, Integer> nameIndex;
    private final List<Chord> chords;
    private final List<Chord> altChords;
    /**
     * Holds a copy of the caller's chosen chords, replaced as a whole by setSelected.
     */
    private final List<Chord> selected;
    private final ChordResolver store;
    private final ChordDatabase database;
    private Chord defaultChord;

    public ChordRepository(ChordDatabase database, ChordResolver store) {
        this.database = database;
        this.store = store;

        names = new ArrayList<>();
        chords = new ArrayList<>();
        altChords = new ArrayList<>();
        selected = new ArrayList<>();
        nameIndex = new HashMap<>();

        load();
    }

    @Override
    public List<Chord> getChords() {
        return chords;
    }

    @Override
    public Chord getDefaultChord() {
        // Builds a six-string open chord on first use and returns the same cached instance
        // afterwards.
        if (defaultChord == null) defaultChord = createChord(6);
        return defaultChord;
    }

    @Override
    public int indexOf(String root) {
        Integer index = nameIndex.get(root);
        // Unknown roots give -1 instead of null.
        return index != null ? index : -1;
    }

    @Override
    public List<String> getNames() {
        return names;
    }

    @Override
    public void setSelected(List<Chord> chords) {
        selected.clear();
        selected.addAll(chords);
    }

    @Override
    public Chord createChordFromFrets(int[] positions, int stringCount) {
        final Chord chord = new Chord(stringCount);

        for (int i = 0; i < stringCount; i++) {
            chord.guitarStrings[i].setPosition(positions[i]);
            chord.guitarStrings[i].setFinger(-1);
        }

        store.resolveChord(chord);
        return chord;
    }

    @Override
    public boolean exists(String root) {
        try {
            return database.hasChord(root);
        } catch (SQLException e) {
            // A SQL failure is reported the same way as an absent root, as false.
            if (Logger2.enabled) e.printStackTrace();
        }
        return false;
    }

    @Override
    public void addChord(Chord chord) {
        try {
            // The database insert comes first, so if it throws, the in-memory lists and index stay
            // unchanged.
            database.insertChords(chord);
            chords.add(chord);

            if (! names.contains(chord.root)) names.add(chord.root);
            // A new root maps to this chord's position, for example 10 when the list held ten
            // chords. A root already indexed keeps its earlier position.
            indexName(chord, chords, names, nameIndex);
        } catch (SQLException e) {
            if (Logger2.enabled) e.printStackTrace();
        }
    }

    @Override
    public List<Chord> getSelected() {
        return selected;
    }

    /**
     * The loop over names only checks that the chord's root is known. chords.indexOf finds the
     * first equal chord, which need not be the same instance.
     */
    private void indexName(Chord chord, List<Chord> chords, List<String> names, Map<String, Integer> nameIndex) {
        for (int j = 0, size2 = names.size(); j < size2; j++) {
            if (names.get(j).equals(chord.root)) {
                if (!nameIndex.containsKey(chord.root)) nameIndex.put(chord.root, chords.indexOf(chord));
            }
        }
    }

    private Chord createChord(int stringCount) {
        final Chord chord = new Chord(stringCount);

        for (int i = 0; i < chord.guitarStrings.length; i++) {
            chord.guitarStrings[i].setPosition(0);
            chord.guitarStrings[i].setFinger(-1);
        }

        store.resolveChord(chord);
        return chord;
    }

    private void indexAll(List<Chord> chords, List<String> names, Map<String, Integer> nameIndex) {
        // Chords are visited in list order, so each root ends up pointing at its first chord.
        for (int i = 0, size1 = chords.size(); i < size1; i++) indexName(chords.get(i), chords, names, nameIndex);
    }

    @Override
    public List<Chord> getAltChords() {
        return altChords;
    }

    private void load() {
        try {
            // get all root names
            names.addAll(database.getRootNames());

            // now get all the chords
            chords.addAll(database.getAllChords());
            altChords.addAll(database.getCommonChords());

            // Both lists are resolved before indexing, and indexing only reads positions and
            // roots.
            store.resolveChords(chords);
            store.resolveChords(altChords);

            // index all the chords by name
            indexAll(chords, names, nameIndex);
        } catch (SQLException e) {
            if (Logger2.enabled) e.printStackTrace();
        }
    }
}
