package app.service;

/**
 * Told the size the screen lays itself out for.
 */
public interface ScreenSizeListener {
    void onResize(int width, int height);
}
