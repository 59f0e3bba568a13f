package unnamed;

import android.view.View;

/**
 * Places views over the game: sizes in game units (the camera's GameManager.CAMERA_WIDTH by
 * CAMERA_HEIGHT) become pixels of the screen.
 */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /**
     * A vertical size or position, from the camera's height to the screen's height in pixels.
     */
    public static int scale(int value, int screenHeight) {
        return Math.round((float) value * screenHeight / GameManager.CAMERA_HEIGHT);
    }

    /**
     * A horizontal size or position, from the camera's width to the screen's width in pixels.
     */
    public static int scale(float value, int screenWidth) {
        return Math.round(value * screenWidth / GameManager.CAMERA_WIDTH);
    }

    /**
     * A view id that no other view of the app uses.
     */
    public static int generateId() {
        return View.generateViewId();
    }
}
