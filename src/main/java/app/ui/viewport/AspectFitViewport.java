package app.ui.viewport;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Adds a world aspect ratio that every world-size setter keeps up to date, and a screenWidth field
 * that subclasses fill in.
 */
public class AspectFitViewport extends FitViewport {

    protected float aspectRatio;
    protected float zoom;
    protected int screenWidth, viewportWidth;

    public AspectFitViewport(float worldWidth, float worldHeight) {
        super(worldWidth, worldHeight);
    }

    public AspectFitViewport() {
        super(1, 1);
    }

    public float getHalfScreenWidth() {
        return getStripWidth() * 0.5f;
    }

    /**
     * Returns this class's own field, which stays zero unless a subclass sets it. Named apart from
     * Viewport.getScreenWidth(), which the stage reads to tell whether a touch lies on the screen.
     */
    public int getStripWidth() {
        return screenWidth;
    }

    /**
     * The ratio is width over height; a zero world height gives infinity, or NaN when the width is
     * zero too.
     */
    protected void updateAspectRatio(float worldWidth, float worldHeight) {
        aspectRatio = worldWidth / worldHeight;
    }

    @Override
    public void setWorldHeight(float worldHeight) {
        super.setWorldHeight(worldHeight);
        updateAspectRatio(getWorldWidth(), worldHeight);
    }

    @Override
    public void setWorldSize(float worldWidth, float worldHeight) {
        super.setWorldSize(worldWidth, worldHeight);
        updateAspectRatio(worldWidth, worldHeight);
    }

    @Override
    public void setWorldWidth(float worldWidth) {
        super.setWorldWidth(worldWidth);
        updateAspectRatio(worldWidth, getWorldHeight());
    }

    @Override
    public Vector2 unproject(Vector2 screenCoords) {
        return super.unproject(screenCoords);
    }

}
