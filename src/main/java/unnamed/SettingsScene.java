package unnamed;

import org.anddev.andengine.engine.GameEngine;

/**
 * The settings scene (plain).
 */
public class SettingsScene extends GameScene {
    public SettingsScene(GameEngine engine) {
    }
}
