package unnamed;

import app.chord2.Chord;

import com.dradario.guitar.RealGuitarLibraryActivity;
import com.dradario.guitar.ui.ChordButton;

import java.util.Vector;

import org.anddev.andengine.engine.GameEngine;

/**
 * The chords book scene: every chord to add to the player's chords (plain).
 */
public class ChordsBookScene extends GameScene {
    private final Vector<ChordButton> selectedButtons = new Vector<ChordButton>();

    public ChordsBookScene(RealGuitarLibraryActivity activity, GameEngine engine, Vector<Chord> chords) {
    }

    public Vector<ChordButton> getSelectedButtons() {
        return selectedButtons;
    }

    public void update() {
    }
}
