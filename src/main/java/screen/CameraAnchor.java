/*
 * Extends LetterboxViewport to pin content left, right or center according to the align flags.
 * This applies both when positioning the camera and when reporting how much pillar width lies
 * before and after the content. Left wins when both flags are set.
 */
package screen;

import com.badlogic.gdx.utils.Align;

public class CameraAnchor extends LetterboxViewport {
    private int alignFlags;

    @Override
    public void apply(boolean centerCamera) {
        super.apply(centerCamera);
        // Only when not centering: left puts the camera center at half the world width, and right
        // shifts it further by the pillar width. With neither flag, the base placement stays.
        if (!centerCamera) {
            if ((alignFlags & Align.left) != 0) {
                this.getCamera().position.x = this.getWorldWidth() * 0.5f;
            } else if ((alignFlags & Align.right) != 0) {
                this.getCamera().position.x = this.getWorldWidth() * 0.5f + this.getPillarWidth();
            }
        }
    }

    public int getStartOffset() {
        if ((alignFlags & Align.left) != 0) {
            return 0;
        } else if ((alignFlags & Align.right) != 0) {
            return getPillarWidth();
        } else {
            // Centering splits the pillar width, and integer division drops an odd pixel: 5 gives
            // 2 at each end.
            return getPillarWidth() / 2;
        }
    }

    public int getEndOffset() {
        if ((alignFlags & Align.left) != 0) {
            return getPillarWidth();
        } else if ((alignFlags & Align.right) != 0) {
            return 0;
        } else {
            return getPillarWidth() / 2;
        }
    }

    public void setAlignFlags(int alignFlags) {
        this.alignFlags = alignFlags;
    }
}
