package unnamed;

import org.anddev.andengine.engine.GameEngine;

/**
 * The practice scene (plain).
 */
public class PracticeScene extends GameScene {
    public PracticeScene(GameEngine engine) {
    }
}
