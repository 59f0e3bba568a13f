package app.service;

/**
 * Told where a touch has moved, in screen coordinates.
 */
public interface TouchListener {
    void onTouchMoved(int screenX, int screenY);
}
