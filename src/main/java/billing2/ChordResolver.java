/*
 * Fills in each chord's per-string sound names. It looks up the fretted position in the string's
 * tuning table, then maps that tuning entry to a sound record whose name is stored. resolveChords
 * and resolveChordSets apply resolveChord to every chord in a list, or in each set of a list.
 */
package billing2;

import java.util.List;

import app.chord2.Chord;
import app.chord2.ChordSet;
import app.chord2.NoteGuitar;
import app.chord2.NoteSound;
import app.data.ChordDataStore;
import app.data.TuningRepository;

public class ChordResolver {

    private TuningRepository chordBook;
    private ChordDataStore chordDataStore;

    public ChordResolver(final String path) {
        this.chordBook = new TuningRepository(path);
        this.chordDataStore = new ChordDataStore();
    }

    public void resolveChord(final Chord chord) {
        for (int i = 0; i < chord.guitarStrings.length; i++) {
            final int position = chord.guitarStrings[i].getPosition();
            if (position != -1) {
                // Positions of 100 or more carry an offset that is removed before indexing, so 103
                // and 3 both read tunings[3]; a position of -1 is skipped and leaves that string's
                // name unchanged.
                int index = position >= 100 ? position - 100 : position;
                String chordSound = chordBook.find(i).tunings[index];
                chord.stringSoundNames[i] = chordDataStore.find(chordSound).name;
            }
        }
    }

    public void resolveChords(final List<Chord> chords) {
        final int totalSize = chords.size();
        for (int j = 0; j < totalSize; j++) {
            resolveChord(chords.get(j));
        }
    }

    public void resolveChordSets(final List<ChordSet> chordSets) {
        final int length = chordSets.size();
        for (int i = 0; i < length; i++) {
            resolveChords(chordSets.get(i).getChords());
        }
    }

    public List<NoteGuitar> getChordList() {
        return chordBook.get();
    }

    public TuningRepository getChordBook() {
        return chordBook;
    }

    public List<NoteSound> getChordInfos() {
        return chordDataStore.get();
    }
}
