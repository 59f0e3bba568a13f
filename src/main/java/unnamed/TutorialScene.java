package unnamed;

import android.content.Context;

import org.anddev.andengine.engine.GameEngine;

/**
 * The tutorial scene, the first the game shows (plain).
 */
public class TutorialScene extends GameScene {
    public TutorialScene(GameEngine engine) {
    }

    public TutorialScene init(Context context, GameEngine engine) {
        return this;
    }
}
