/*
 * Holds the currently selected chord and chord set, passes each selection on to registered
 * listeners, and keeps the repository's selected chord list in step when chords are added or
 * removed. Objects arrive through accept2, which routes them by runtime type. A Chord goes to the
 * chord listeners. A ChordSet refills the visible list from the set's first maxVisibleChords
 * chords and hands that list to the repository. A String is only forwarded. addChord and
 * removeChord edit the repository's selected list, tell change listeners, copy the edit into
 * selectedChordSet while one is set, and log an analytics event.
 */
package billing2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chord2.Callback2;
import app.chord2.Chord;
import app.chord2.ChordSet;
import app.config.Extras;
import app.game2.GameScreen;
import chords.ChangeListener2;
import chords.ChordRepository;

public class ChordLibrary implements Callback2 {

    /**
     * Last chord passed through selectChord; it is announced again when a newly selected set still
     * shows it.
     */
    private Chord selectedChord;
    /**
     * While non-null, addChord and removeChord also apply their change to this set; clearListeners
     * and setEditing(false) set it back to null.
     */
    private ChordSet selectedChordSet;
    private final GameScreen game;
    private final ChordRepository chordStore;
    private final List<Callback2<Chord>> chordListeners = new ArrayList<>(3);
    private final List<Callback2<ChordSet>> chordSetListeners = new ArrayList<>(2);
    private final List<Callback2<String>> stringListeners = new ArrayList<>(2);
    private final List<ChangeListener2<Chord>> chordAddListeners = new ArrayList<>(2);
    private final List<ChangeListener2<ChordSet>> chordSetAddListeners = new ArrayList<>(2);
    /**
     * Reused buffer that each set selection clears and refills; the capacity of 10 matches the
     * default maxVisibleChords.
     */
    private final List<Chord> visibleChords = new ArrayList<>(10);

    /**
     * Caps both how many chords of a selected set become visible and how many chords addChord
     * accepts.
     */
    private int maxVisibleChords = 10;

    public ChordLibrary(GameScreen game) {
        this.game = game;
        this.chordStore = game.notes;
    }

    /**
     * Listeners run before the field is updated, so a listener that calls getSelectedChord still
     * sees the previous chord.
     */
    private void selectChord(Chord chord) {
        for (Callback2<Chord> l : chordListeners) {
            l.accept2(chord);
        }
        selectedChord = chord;
    }

    private void selectChordSet(ChordSet set) {
        for (Callback2<ChordSet> l : chordSetListeners) {
            l.accept2(set);
        }
        visibleChords.clear();
        final List<Chord> list = set.getChords();
        // Takes at most maxVisibleChords from the front of the set: a set of 14 chords shows its
        // first 10, and a set of 3 shows all 3.
        int old = Math.min(maxVisibleChords, list.size());
        for (int i = 0; i < old; i++) {
            visibleChords.add(list.get(i));
        }
        chordStore.setSelected(visibleChords);
        selectedChordSet = set;
        // Sends the current chord back through accept2 so chord listeners see it again after the
        // set change; a chord outside the visible part is not announced again and keeps its place
        // in selectedChord.
        if (visibleChords.contains(selectedChord)) {
            accept2(selectedChord);
        }
        // chords reloaded
        game.context.dispatch(-26, null);
    }

    private void dispatchString(String str) {
        for (Callback2<String> l : stringListeners) {
            l.accept2(str);
        }
    }

    @Override
    public void accept2(Object t) {
        if (t instanceof Chord) {
            selectChord((Chord) t);
        } else if (t instanceof ChordSet) {
            selectChordSet((ChordSet) t);
        } else if (t instanceof String) {
            dispatchString((String) t);
        }
    }

    public boolean addChord(final Chord chord) {
        final List<Chord> list = chordStore.getSelected();
        // The two limits are checked in turn, the fixed 10 first and then maxVisibleChords; with
        // the default of 10, a list already holding 10 chords stops at the first check and
        // dispatches -11.
        if (list.size() >= 10) {
            // limit reached
            game.context.dispatch(-11, new Extras().putInt("max_buttons", 10));
            return false;
        }
        if (list.size() >= maxVisibleChords) {
            // filter limit reached
            game.context.dispatch(106, new Extras().putInt("max_buttons", maxVisibleChords));
            return false;
        }
        chordStore.getSelected().add(chord);
        for (ChangeListener2<Chord> l : chordAddListeners) {
            l.add(chord);
        }
        // The set is updated after the listeners run, and only while a set is selected.
        if (selectedChordSet != null) {
            selectedChordSet.addChord(chord);
        }
        game.context.getAnalyticsLogger().logEvent("library_addchord", new HashMap<String, String>() {{
            put("chord", chord.name);
        }});
        return true;
    }

    /**
     * Only notifies ChordSet change listeners; nothing is stored here and the result is always
     * true.
     */
    public boolean addChordSet(ChordSet chordSet) {
        for (ChangeListener2<ChordSet> l : chordSetAddListeners) {
            l.add(chordSet);
        }
        return true;
    }

    /**
     * The Class argument only chooses the list; the raw Callback2 is stored with no check that it
     * accepts that type, and any class other than Chord, ChordSet or String throws
     * IllegalArgumentException.
     */
    public <T> void addListener(Callback2 callback2, Class<T> clazz) {
        if (clazz.equals(Chord.class)) {
            chordListeners.add(callback2);
        } else if (clazz.equals(ChordSet.class)) {
            chordSetListeners.add(callback2);
        } else if (clazz.equals(String.class)) {
            stringListeners.add(callback2);
        } else {
            throw new IllegalArgumentException(clazz.getSimpleName() + " are not allowed here");
        }
    }

    public <T> void addChangeListener(ChangeListener2 callback2, Class<T> clazz) {
        if (clazz.equals(Chord.class)) {
            chordAddListeners.add(callback2);
        } else if (clazz.equals(ChordSet.class)) {
            chordSetAddListeners.add(callback2);
        } else {
            throw new IllegalArgumentException(clazz.getSimpleName()
                    + " are not allowed here (uses Chord, ChordSet)");
        }
    }

    public void clearListeners() {
        chordListeners.clear();
        chordAddListeners.clear();
        chordSetListeners.clear();
        chordSetAddListeners.clear();
        stringListeners.clear();
        selectedChordSet = null;
    }

    public Chord getSelectedChord() {
        return selectedChord;
    }

    public boolean containsChord(final Chord chord) {
        return chordStore.getSelected().contains(chord);
    }

    /**
     * Returns true even when the chord was not in the selected list; listeners, the selected set
     * and the analytics log are still told of the removal.
     */
    public boolean removeChord(final Chord chord) {
        chordStore.getSelected().remove(chord);
        for (ChangeListener2<Chord> l : chordAddListeners) {
            l.remove(chord);
        }
        if (selectedChordSet != null) {
            selectedChordSet.removeChord(chord);
        }
        game.context.getAnalyticsLogger().logEvent("library_removechord", new HashMap<String, String>() {{
            put("chord", chord.name);
        }});
        return true;
    }

    /**
     * Leaving edit mode detaches the selected set so later additions and removals no longer touch
     * it; entering edit mode changes nothing.
     */
    public void setEditing(boolean isEditing) {
        if (!isEditing) {
            selectedChordSet = null;
        }
    }
}
