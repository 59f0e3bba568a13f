/*
 * A GameScene that draws nothing.
 */
package unnamed;

import com.dradario.guitar.RealGuitarLibraryActivity;

import org.anddev.andengine.engine.GameEngine;

/**
 * The solo scene (plain).
 */
public class SoloScene extends GameScene {
    /**
     * Ignores both the activity and the engine it is given.
     */
    public SoloScene(RealGuitarLibraryActivity activity, GameEngine engine) {
    }
}
