/*
 * Tracks one selected sound index per string, keeps a display name for each string, and looks up
 * the repository chord whose string positions match the whole selection. setSelection updates one
 * string and then runs findChord on the full array. A selection with no entry above 0 yields the
 * repository's default chord, and no match yields null.
 */
package billing2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chord2.Chord;
import app.data.TuningRepository;
import chords.ChordRepository;

public class ChordSelection {

    private final int[] selections;
    private final ChordRepository library;
    private final String[] chordNames;
    private final TuningRepository chordBook;
    private final List<Integer> selectedList;

    public ChordSelection(ChordRepository c, TuningRepository cb, int length) {
        this.library = c;
        this.chordBook = cb;
        this.selectedList = new ArrayList<>(length);
        chordNames = new String[length];
        selections = new int[length];

        // Every string starts at index 0, with its name taken from tunings[0].
        for (int i = 0; i < length; i++) {
            chordNames[i] = chordName(i, 0);
            selections[i] = 0;
        }
    }

    /**
     * A position of 100 or more matches a selection of 0 or a selection that equals the position
     * minus 100, so 102 matches 0 or 2; lower positions need an exact match, so 2 matches only 2
     * and -1 only -1; arrays of different lengths never match.
     */
    private boolean matchesChord(int[] selection, Chord.GuitarString[] strings) {
        final int totalLength = selection.length;
        if (strings.length != totalLength) {
            return false;
        }
        for (int i = 0; i < totalLength; i++) {
            int selectionSound = selection[i];
            final int position = strings[i].getPosition();
            if (position >= 100) {
                if (selectionSound != 0) {
                    selectionSound += 100;
                    if (selectionSound != position) {
                        return false;
                    }
                }
            } else {
                if (selectionSound != position) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isAllEmpty(int[] selection) {
        selectedList.clear();
        for (int i : selection) {
            selectedList.add(i);
        }
        // True when no entry is above 0, for example {0, -1, 0}; an empty array makes
        // Collections.max throw NoSuchElementException.
        return Collections.max(selectedList) < 1;
    }

    public Chord setSelection(int index, int sound) {
        selections[index] = sound;
        chordNames[index] = chordName(index, sound);
        return findChord(selections);
    }

    /**
     * The first match in getChords order wins.
     */
    public Chord findChord(final int[] selection) {
        if (selection == null) {
            return null;
        }
        if (isAllEmpty(selection)) {
            return library.getDefaultChord();
        }
        final List<Chord> chords = library.getChords();
        if (chords != null && !chords.isEmpty()) {
            final int len = chords.size();
            Chord find;
            for (int i = 0; i < len; i++) {
                find = chords.get(i);
                if (matchesChord(selection, find.guitarStrings)) {
                    return find;
                }
            }
        }
        return null;
    }

    /**
     * -1 gives an empty name; 100 or more is reduced by 100 before it indexes the string's
     * tunings.
     */
    public String chordName(int stringIndex, int selection) {
        if (selection == -1) {
            return "";
        }
        if (selection >= 100) {
            selection -= 100;
        }
        return chordBook.find(stringIndex).tunings[selection];
    }

    /**
     * Returns the internal array itself, so a caller's writes change the stored selection without
     * updating chordNames.
     */
    public int[] getSelections() {
        return selections;
    }

    public String[] getChordNames() {
        return chordNames;
    }
}
