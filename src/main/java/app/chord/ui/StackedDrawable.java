/*
 * Draws a base drawable over the full bounds, then an overlay at its minimum size whose right edge
 * sits offset.x from the left of the bounds.
 */
package app.chord.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.base2.BaseGame;

public class StackedDrawable extends BaseDrawable {
    private final Drawable base;
    private final Drawable overlay;
    private final Vector2 offset;

    public StackedDrawable(Drawable base, Drawable overlay) {
        this.base = base;
        this.overlay = overlay;
        // Until setOffset is called, the offset is BaseGame's screen size.
        offset = new Vector2(BaseGame.screenWidth, BaseGame.screenHeight);
    }

    public void setOffset(float offsetX, float offsetY) {
        offset.set(offsetX, offsetY);
    }

    @Override
    public void draw(Batch batch, float x, float y, float width, float height) {
        base.draw(batch, x, y, width, height);
        // With offset.x 480, an overlay 32 wide and x = 10, the overlay is drawn from x = 458.
        overlay.draw(batch, (offset.x - overlay.getMinWidth()) + x, y,
                overlay.getMinWidth(), overlay.getMinHeight());
    }
}
