package app.data;

import app.chord2.NoteSound;
import chords.ChangeListener2;
import java.util.ArrayList;
import java.util.List;

/**
 * The note sounds of a guitar, one per semitone from pitch 38 (D2) up to pitch 88 (E6), in pitch
 * order: a note named "C#3" has the id 49 and the file "cs3.wav" in the guitar's sound folder.
 * The tunings of data/notes_guitar.json name their notes this way.
 */
public class ChordDataStore implements ChangeListener2<NoteSound> {
    static final int FIRST_PITCH = 38;
    static final int LAST_PITCH = 88;
    private static final String[] NOTE_NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

    private final List<NoteSound> sounds = new ArrayList<>();

    public ChordDataStore() {
        for (int pitch = FIRST_PITCH; pitch <= LAST_PITCH; pitch++) {
            final NoteSound sound = new NoteSound();
            sound.soundId = pitch;
            sound.name = NOTE_NAMES[pitch % 12] + (pitch / 12 - 1);
            sound.fileName = sound.name.toLowerCase().replace("#", "s") + ".wav";
            sounds.add(sound);
        }
    }

    /**
     * The sound of the given note name, or null for a name outside the range.
     */
    public NoteSound find(String name) {
        for (final NoteSound sound : sounds) {
            if (sound.name.equals(name)) return sound;
        }
        return null;
    }

    @Override
    public void add(NoteSound data) {
        sounds.add(data);
    }

    @Override
    public void remove(NoteSound data) {
        sounds.remove(data);
    }

    @Override
    public List<NoteSound> get() {
        return sounds;
    }
}
