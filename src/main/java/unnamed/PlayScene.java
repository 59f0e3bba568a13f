/*
 * A GameScene that holds the selected chord buttons and a selected chord for play. Its constructor
 * keeps none of its arguments and update does nothing, so state changes only through the setter
 * and the returned list.
 */
package unnamed;

import app.chord2.Chord;

import com.dradario.guitar.RealGuitarLibraryActivity;
import com.dradario.guitar.ui.ChordButton;

import java.util.Vector;

import org.anddev.andengine.engine.GameEngine;

/**
 * The play scene: a chord to play, chosen from the player's chords (plain).
 */
public class PlayScene extends GameScene {
    private final Vector<ChordButton> selectedButtons = new Vector<ChordButton>();
    private Chord selectedChord;

    public PlayScene(RealGuitarLibraryActivity activity, GameEngine engine, Vector<Chord> chords) {
    }

    /**
     * Hands out the live vector rather than a copy.
     */
    public Vector<ChordButton> getSelectedButtons() {
        return selectedButtons;
    }

    public void setSelectedChord(Chord chord) {
        selectedChord = chord;
    }

    public void update() {
    }
}
