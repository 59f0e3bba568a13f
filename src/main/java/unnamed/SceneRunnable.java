package unnamed;

import com.dradario.guitarfree.RealGuitarActivity;

/**
 * Shows the given scene; the activity runs it on the UI thread once the scene is built.
 */
public class SceneRunnable implements Runnable {
    private final GameScene scene;

    public SceneRunnable(RealGuitarActivity activity, GameScene scene) {
        this.scene = scene;
    }

    @Override
    public void run() {
        SceneManager.getInstance().showScene(scene);
    }
}
