package unnamed;

import org.anddev.andengine.engine.Scene;

/**
 * A scene of the guitar screens. What a scene draws is engine content, which is not rebuilt here:
 * the scenes are plain.
 */
public class GameScene extends Scene {
    /**
     * Brings what the scene shows up to date; a plain scene shows nothing.
     */
    public void refresh() {
    }
}
