// Stand-in for AndEngine's camera (org.anddev.andengine, not served here): the visible rectangle of the
// game world.
package org.anddev.andengine.engine;

public class Camera {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    public Camera(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
