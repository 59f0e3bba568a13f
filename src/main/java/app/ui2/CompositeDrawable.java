/*
 * Draws three drawables at their own minimum sizes from the given x, ignoring the width and height
 * passed in. Middle sits at y, top just above middle, and bottom at the top of the combined
 * height.
 */
package app.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * This drawable is responsible for drawing 3 drawable on top of each other with origin bottom left corner.
 */

public class CompositeDrawable extends BaseDrawable {

	private final Drawable top;
	private final Drawable bottom;
	private final Drawable middle;

	public CompositeDrawable(final Drawable top, final Drawable bottom, final Drawable middle) {
		this.top = top;
		this.bottom = bottom;
		this.middle = middle;

		// The minimum width ignores top's width, while the minimum height is the sum of all three
		// heights.
		setMinWidth(Math.max(bottom.getMinWidth(), middle.getMinWidth()));
		setMinHeight(bottom.getMinHeight() + top.getMinHeight() + middle.getMinHeight());
	}

	@Override
	public void draw(final Batch batch, final float x, final float y, final float width, final float height) {
		// With heights 10, 20 and 30 for bottom, top and middle, minHeight is 60, so bottom is
		// drawn at y+50, top at y+30 and middle at y.
		bottom.draw(batch, x, getMinHeight() - bottom.getMinHeight() + y, bottom.getMinWidth(), bottom.getMinHeight());
		middle.draw(batch, x, y, middle.getMinWidth(), middle.getMinHeight());
		top.draw(batch, x, middle.getMinHeight() + y, top.getMinWidth(), top.getMinHeight());
	}

}
