/*
 * Draws a horizontal strip made of one cap, a run of middle segments alternating odd and even
 * regions, and the other cap, each at its region's own size, ignoring the width and height it is
 * asked to fill. Mirroring swaps which cap comes first, but the middle still starts with an odd
 * segment. segmentCount counts both caps, so 5 draws left cap, odd, even, odd, right cap.
 */
package app.ui4;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class TiledDrawable2 extends TextureRegionDrawable {

	private TextureRegion evenSegment;
	private TextureRegion oddSegment;
	private TextureRegion leftCap;
	private TextureRegion rightCap;
	private int segmentCount;
	private boolean mirrored;
	private boolean enabled;

	/**
	 * The argument order puts the right cap before the left cap.
	 */
	public TiledDrawable2(TextureRegion rightCap, TextureRegion leftCap, TextureRegion oddSegment, TextureRegion evenSegment) {
		this.rightCap = rightCap;
		this.leftCap = leftCap;
		this.oddSegment = oddSegment;
		this.evenSegment = evenSegment;
		this.enabled = true;
	}

	private void drawForward(Batch batch, float x, float y) {
		float segmentWidthOdd = oddSegment.getRegionWidth();
		float segmentHeightOdd = oddSegment.getRegionHeight();
		float segmentWidthEven = evenSegment.getRegionWidth();
		float segmentHeightEven = evenSegment.getRegionHeight();

		float prevPos = x;
		batch.draw(leftCap, x, y, leftCap.getRegionWidth(), leftCap.getRegionHeight());
		prevPos += leftCap.getRegionWidth();

		int odd = 1;
		// Runs segmentCount - 2 times; a count below 3 draws only the caps.
		for (int i = 1; i < segmentCount - 1; i++) {
			if (odd % 2 != 0) {
				batch.draw(oddSegment, prevPos, y, segmentWidthOdd, segmentHeightOdd);
				prevPos += segmentWidthOdd;
			} else {
				batch.draw(evenSegment, prevPos, y, segmentWidthEven, segmentHeightEven);
				prevPos += segmentWidthEven;
			}
			odd++;
		}

		batch.draw(rightCap, prevPos, y, rightCap.getRegionWidth(), rightCap.getRegionHeight());
	}

	/**
	 * Same walk as drawForward with the two caps' places exchanged.
	 */
	private void drawReversed(Batch batch, float x, float y) {
		float segmentWidthOdd = oddSegment.getRegionWidth();
		float segmentHeightOdd = oddSegment.getRegionHeight();
		float segmentWidthEven = evenSegment.getRegionWidth();
		float segmentHeightEven = evenSegment.getRegionHeight();

		float prevPos = x;
		batch.draw(rightCap, x, y, rightCap.getRegionWidth(), rightCap.getRegionHeight());
		prevPos += rightCap.getRegionWidth();

		int odd = 1;
		for (int i = 1; i < segmentCount - 1; i++) {
			if (odd % 2 != 0) {
				batch.draw(oddSegment, prevPos, y, segmentWidthOdd, segmentHeightOdd);
				prevPos += segmentWidthOdd;
			} else {
				batch.draw(evenSegment, prevPos, y, segmentWidthEven, segmentHeightEven);
				prevPos += segmentWidthEven;
			}
			odd++;
		}

		batch.draw(leftCap, prevPos, y, leftCap.getRegionWidth(), leftCap.getRegionHeight());
	}

	public float getLeftCapWidth() {
		return leftCap.getRegionWidth();
	}

	public float getOddSegmentWidth() {
		return oddSegment.getRegionWidth();
	}

	@Override
	public void draw(Batch batch, float x, float y, float width, float height) {
		// Draws nothing at all when disabled; enabled starts true.
		if(enabled) {
			if (mirrored) {
				drawReversed(batch, x, y);
			} else {
				drawForward(batch, x, y);
			}
		}
	}

	public float getRightCapWidth() {
		return rightCap.getRegionWidth();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setSegmentCount(int count) {
		this.segmentCount = count;
		// Every middle segment is counted at the odd width, e.g. caps of 10 and 12 with odd width
		// 20 and count 5 give 10 + 12 + 3 * 20 = 82. Height is the larger of the left cap and odd
		// segment heights.
		float width = leftCap.getRegionWidth() + rightCap.getRegionWidth() + ((count - 2) * oddSegment.getRegionWidth());
		float height = Math.max(leftCap.getRegionHeight(), oddSegment.getRegionHeight());
		setMinWidth(width);
		setMinHeight(height);
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
