package unnamed;

import android.content.Context;

import com.dradario.guitar.BaseLibraryActivity;

import org.anddev.andengine.engine.Camera;

/**
 * The game of the guitar screens: the display and camera it was set up for (CAMERA_WIDTH by
 * CAMERA_HEIGHT game units, portrait), whether it runs, and whether it was stopped in the background,
 * in which case its resources are loaded again (PreloadTask) before the side menu opens.
 */
public class GameManager {
    public static final int CAMERA_WIDTH = 480;
    public static final int CAMERA_HEIGHT = 800;

    private static GameManager instance;

    private Context context;
    private Camera camera;
    private int screenWidth;
    private int screenHeight;
    private float xdpi;
    private float ydpi;
    private volatile boolean running;
    private volatile boolean inBackground;

    public static synchronized GameManager getInstance() {
        if (instance == null) instance = new GameManager();
        return instance;
    }

    public void init(Context context, Camera camera, int screenWidth, int screenHeight, float xdpi, float ydpi) {
        this.context = context;
        this.camera = camera;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.xdpi = xdpi;
        this.ydpi = ydpi;
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean needsPreload() {
        return inBackground && !running;
    }

    /**
     * Loads the game again after it was stopped in the background.
     */
    void preload() {
        running = true;
        inBackground = false;
    }

    /**
     * Ends the current game: the activity keeps the player's chords and sets (onGameReset).
     */
    public void reset() {
        BaseLibraryActivity activity = BaseLibraryActivity.getInstance();
        if (activity != null) activity.onGameReset();
    }
}
