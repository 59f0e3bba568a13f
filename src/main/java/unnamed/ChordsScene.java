/*
 * A GameScene that keeps a list of selected chord buttons and a selected chord. Its constructor
 * stores none of its arguments, so a new scene starts with an empty list and no chord.
 */
package unnamed;

import app.chord2.Chord;

import com.dradario.guitar.RealGuitarLibraryActivity;
import com.dradario.guitar.ui.ChordButton;

import java.util.Vector;

import org.anddev.andengine.engine.GameEngine;

/**
 * The chords scene: the player's chords as buttons to strum (plain).
 */
public class ChordsScene extends GameScene {
    private final Vector<ChordButton> selectedButtons = new Vector<ChordButton>();
    private Chord selectedChord;

    public ChordsScene(RealGuitarLibraryActivity activity, GameEngine engine, Vector<Chord> chords) {
    }

    /**
     * Returns the scene's own vector, not a copy, so callers that add or remove buttons change
     * what the scene holds.
     */
    public Vector<ChordButton> getSelectedButtons() {
        return selectedButtons;
    }

    public void setSelectedChord(Chord chord) {
        selectedChord = chord;
    }
}
