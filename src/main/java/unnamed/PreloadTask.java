package unnamed;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * Loads the game again, off the main thread, after it was stopped in the background.
 */
public class PreloadTask implements Runnable {
    private final GameManager manager;

    public PreloadTask(BaseLibraryActivity activity, GameManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.preload();
    }
}
