/*
 * A process-wide singleton that forwards scenes to a GameEngine. setGameEngine must run before
 * showScene, since showScene uses the engine field directly.
 */
package unnamed;

import org.anddev.andengine.engine.GameEngine;
import org.anddev.andengine.engine.Scene;

/**
 * Shows the guitar screens' scenes on the game engine.
 */
public class SceneManager {
    private static SceneManager instance;

    private GameEngine engine;

    public static synchronized SceneManager getInstance() {
        if (instance == null) instance = new SceneManager();
        return instance;
    }

    public void setGameEngine(GameEngine engine) {
        this.engine = engine;
    }

    /**
     * Throws NullPointerException if no engine was set.
     */
    public void showScene(Scene scene) {
        engine.setScene(scene);
    }
}
