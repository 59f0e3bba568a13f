/*
 * Lays out a horizontal track with an end image and a layer of note chips, maps touch x positions
 * to segment indices, and scrolls the track within min and max bounds. layoutItem places a chip by
 * its position index. addActor puts index 0 chips beside the end image and all others into
 * itemGroup. scrollTo then moves trackImage and itemGroup together. indexAt, the chip placement
 * and computeSnapTarget share one segment geometry, mirrored when reversed, with end caps when the
 * drawable is a TiledDrawable2.
 */
package app.ui4;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.viewport.Viewport;
import instrument.GuitarString;
import screen.CameraAnchor;
import app.base2.BaseGame;

public class ScrollTrack extends Group {

    private final GuitarString[] items;
    private final TrackStyle style;

    private boolean reversed;
    private Image endImage;
    private Image trackImage;
    private int segments;

    /**
     * Holds chips with a nonzero index; it sits at the track's origin, so chip x values are
     * relative to the track and move with it.
     */
    private final Group itemGroup;
    private final Vector2 minPosition;
    private final Vector2 maxPosition;
    private final Vector2 tempPosition;
    /**
     * Subtracted from the track width to give the scrollable span that ScrollHandle uses, and
     * added to the visible width when computeSnapTarget checks a segment's right edge.
     */
    private float scrollOffset;
    /**
     * Reused as computeSnapTarget's return value, so a caller must copy it before the next call.
     */
    private final Vector2 resultPosition;
    private boolean enabled;

    public ScrollTrack(GuitarString[] items, TrackStyle style) {
        this.items = items;
        this.style = style;

        this.reversed = style.reversed;
        this.endImage = new Image(style.endDrawable);
        this.trackImage = new Image(style.trackDrawable);

        // Must run before the positioning below, since it sizes trackImage and the non-reversed
        // layout reads that width.
        setSegments(style.segments);
        setReversed(style.reversed);

        if (reversed) {
            endImage.setPosition(0, 0);
            trackImage.setPosition(endImage.getWidth(), 0);
        } else {
            endImage.setPosition(BaseGame.screenWidth - endImage.getWidth(), 0);
            trackImage.setPosition(endImage.getX() - trackImage.getWidth(), 0);
        }

        // Item group (to isolate)
        itemGroup = new Group();
        itemGroup.setTouchable(Touchable.disabled);
        itemGroup.setPosition(trackImage.getX(), trackImage.getY());

        // Child order sets draw order: track, then chips, then the end image on top; index 0 chips
        // are later inserted after endImage so they draw above it.
        addActor(trackImage);
        addActor(itemGroup);
        addActor(endImage);

        if (style.trackDrawable instanceof TiledDrawable2) {
            trackImage.setVisible(((TiledDrawable2) style.trackDrawable).isEnabled());
            endImage.setVisible(((TiledDrawable2) style.trackDrawable).isEnabled());
        }

        this.minPosition = new Vector2();
        this.maxPosition = new Vector2();
        this.tempPosition = new Vector2();
        this.resultPosition = new Vector2();

        // Enable by default
        this.enabled = true;
    }

    private Viewport getStageViewport() {
        Stage s = getStage();
        if (s != null) return s.getViewport();
        return null;
    }

    /**
     * Stores the count and hands it to a TiledDrawable2 before sizing the image, so the track's
     * width follows the drawable's minimum size for that count.
     */
    private void setSegments(int segments) {
        this.segments = segments;

        // Delegate to configure the drawable when possible
        if (style.trackDrawable instanceof TiledDrawable2) {
            ((TiledDrawable2) style.trackDrawable).setSegmentCount(segments);
        }

        // Size the track image to the drawable
        trackImage.setSize(style.trackDrawable.getMinWidth(), style.trackDrawable.getMinHeight());
    }

    private void setReversed(boolean reverse) {
        this.reversed = reverse;

        // Delegate to configure the drawable when possible
        if (style.trackDrawable instanceof TiledDrawable2) {
            ((TiledDrawable2) style.trackDrawable).setMirrored(reverse);
        }
    }

    /**
     * Maps an x in this group's coordinates to a segment index; y is ignored. Anything at or right
     * of the end image is 0, the left cap is 1, the right cap is segments, and the middle splits
     * evenly into 2..segments-1. Example: width 500, caps 50, 6 segments, newX 250 gives 2 +
     * (int)(4 * 200 / 400) = 4. Without caps: width 400, 5 segments, newX 200 gives 1 + (int)(5 *
     * 0.5) = 3.
     */
    private int indexFromLeft(int x, int y) {
        TrackStyle trackStyle = getStyle();

        Actor endImage = getEndImage();
        Actor trackImage = getTrackImage();
        int segments = getSegments();

        int index;

        if (x >= endImage.getX()) {
            index = 0;

        } else {
            float newX = x - trackImage.getX();
            Drawable drawable = trackStyle.trackDrawable;

            if (drawable instanceof TiledDrawable2) {
                TiledDrawable2 tiledDrawable = (TiledDrawable2) drawable;

                if (newX > trackImage.getWidth() - tiledDrawable.getRightCapWidth()) {
                    index = segments;

                } else if (newX < tiledDrawable.getLeftCapWidth()) {
                    index = 1;

                } else {
                    float rightCap = tiledDrawable.getRightCapWidth();
                    float leftCap = tiledDrawable.getLeftCapWidth();
                    float range = trackImage.getWidth() - rightCap - leftCap;
                    index = 2 + (int) ((segments - 2) * (newX - leftCap) / range);
                }

            } else {
                index = 1 + (int) (segments * (newX / trackImage.getWidth()));
            }
        }

        return index;
    }

    /**
     * Mirror of indexFromLeft for a reversed track, whose end image is on the left: x within the
     * end image's width is index 0, and indices fall as x grows. Before mapping, x is shifted by
     * the end image width, the track's x and maxPosition.x.
     */
    private int indexFromRight(int x, int y) {
        TrackStyle trackStyle = style;

        Actor endImage = this.endImage;
        Actor trackImage = this.trackImage;
        int segments = getSegments();

        int index;

        if (x <= endImage.getWidth()) {
            index = 0;

        } else {
            float newX = x + endImage.getWidth() - trackImage.getX() - getMaxPosition().x;
            Drawable drawable = trackStyle.trackDrawable;

            if (drawable instanceof TiledDrawable2) {
                TiledDrawable2 tiledDrawable = (TiledDrawable2) drawable;

                if (newX < tiledDrawable.getRightCapWidth()) {
                    index = segments;

                } else if (newX > trackImage.getWidth() - tiledDrawable.getLeftCapWidth()) {
                    index = 1;

                } else {
                    float rightCap = tiledDrawable.getRightCapWidth();
                    float leftCap = tiledDrawable.getLeftCapWidth();
                    float range = trackImage.getWidth() - rightCap - leftCap;
                    // Example: width 500, caps 50, 6 segments and newX 250 give 5 - (int)(4 * 200
                    // / 400) = 3.
                    index = (segments - 1) - (int) ((segments - 2) * (newX - rightCap) / range);
                }

            } else {
                // Example without caps: width 400, 5 segments and newX 200 give 5 - 2 = 3.
                index = segments - (int) (segments * (newX / trackImage.getWidth()));
            }
        }

        return index;
    }

    private float computeItemX(NotePool.PooledNote chip) {
        if (reversed) {
            return computeItemXRight(chip);
        } else {
            return computeItemXLeft(chip);
        }
    }

    private float computeItemY(GuitarString string, NotePool.PooledNote chip) {
        return string.getInfo().center.y - chip.getHeight() * 0.5f;
    }

    private float computeItemXLeft(NotePool.PooledNote chip) {
        TrackStyle trackStyle = getStyle();
        Actor endImage = getEndImage();
        Actor trackImage = getTrackImage();
        int segments = getSegments();

        float anchor;
        int index = chip.getPosition();

        float width = chip.getWidth();

        // Index 0 chips live in this group beside the end image rather than in itemGroup, so they
        // are centered on the end image and do not scroll. A CameraAnchor viewport's end offset
        // shifts them left by half its value. Example: end image x 700 and width 100, chip 40 and
        // offset 20 give 700 + 20 = 720.
        if (index == 0) {
            Viewport p = getStageViewport();

            float endOffset = (p instanceof CameraAnchor) ? ((CameraAnchor) p).getEndOffset() : 0;
            anchor = endImage.getX() + (endImage.getWidth() - width - endOffset) * 0.5f;

        } else {

            Drawable d = trackStyle.trackDrawable;

            if (d instanceof TiledDrawable2) {
                TiledDrawable2 t = (TiledDrawable2) d;

                float segmentWidth = t.getOddSegmentWidth();

                // Index 1 is centered in the left cap.
                if (index == 1) {
                    anchor = (t.getLeftCapWidth() - width) * 0.5f;

                } else {
                    // Other indices start after the left cap, one segment width each, and the chip
                    // is centered on its slot: cap 50, segment 100, index 3 and chip 40 give 150 +
                    // 30 = 180, so the chip's center at 200 matches the slot 150..250.
                    anchor = (t.getLeftCapWidth() + segmentWidth * (index - 2)) - (width - segmentWidth) * 0.5f;
                }
            } else {

                float segmentWidth = trackImage.getWidth() / segments * 1.0f;
                // Without caps, index i starts (i-1) segment widths in: width 400, 5 segments,
                // index 3 and chip 40 give 160 + 20 = 180, centered on 160..240.
                anchor = (index - 1) * segmentWidth - (width - segmentWidth) * 0.5f;
            }
        }

        return anchor;
    }

    private float computeItemXRight(NotePool.PooledNote chip) {
        TrackStyle trackStyle = getStyle();
        Actor endImage = getEndImage();
        Actor trackImage = getTrackImage();
        int segments = getSegments();

        float anchor;
        int index = chip.getPosition();
        float width = chip.getWidth();

        if (index == 0) {
            Viewport p = getStageViewport();

            float startOffset = (p instanceof CameraAnchor) ? ((CameraAnchor) p).getStartOffset() : 0;
            anchor = endImage.getX() + (endImage.getWidth() - width + startOffset) * 0.5f;

        } else {

            Drawable d = trackStyle.trackDrawable;

            if (d instanceof TiledDrawable2) {
                TiledDrawable2 t = (TiledDrawable2) d;
                float segmentWidth = t.getOddSegmentWidth();
                // Slots are counted back from the right cap: 6 segments, index 4, cap 50, segment
                // 100 and chip 40 give 150 + 30 = 180.
                anchor = (t.getRightCapWidth() + segmentWidth * (segments - index - 1)) - (width - segmentWidth) * 0.5f;

            } else {
                float segmentWidth = trackImage.getWidth() / segments * 1.0f;
                // Mirrors the left mapping: 5 segments of 80, index 4 and chip 40 give 80 + 20 =
                // 100, the slot the left layout gives index 2.
                anchor = (segments - index) * segmentWidth - (width - segmentWidth) * 0.5f;
            }
        }

        return anchor;
    }

    public TrackStyle getStyle() {
        return style;
    }

    /**
     * Clamps to the min and max bounds and moves trackImage and itemGroup with the same 0.1 s
     * action so chips stay on their segments; a disabled track ignores the call.
     */
    public void scrollTo(float x, float y) {
        if (enabled) {
            x = MathUtils.clamp(x, minPosition.x, maxPosition.x);
            y = MathUtils.clamp(y, minPosition.y, maxPosition.y);
            trackImage.addAction(Actions.moveTo(x, y, 0.1f));
            itemGroup.addAction(Actions.moveTo(x, y, 0.1f));
        }
    }

    /**
     *  Return null if there's no changes, otherwise return the new track position
     */
    public Vector2 computeSnapTarget(int index) {

        // Index 0 is the end image, which scrollTo never moves, so there is nothing to snap.
        if (index == 0) {
            return null;
        }

        Vector2 tempPosition = null;
        resultPosition.set(0, 0);

        int segments = getSegments();

        // End segments snap to a bound unless the track is already within 5 units of it: index
        // segments goes to min when not reversed and to max when reversed, and index 1 does the
        // opposite.
        if (index == segments) {
            if (reversed && Math.abs(trackImage.getX() - getMaxPosition().x) > 5) {
                resultPosition.set(getMaxPosition().x, trackImage.getY());
                tempPosition = resultPosition;

            } else if (!reversed && Math.abs(trackImage.getX() - getMinPosition().x) > 5) {
                resultPosition.set(getMinPosition().x, trackImage.getY());
                tempPosition = resultPosition;
            }

        } else if (index == 1) {
            if (reversed && Math.abs(trackImage.getX() - getMinPosition().x) > 5) {
                resultPosition.set(getMinPosition().x, trackImage.getY());
                tempPosition = resultPosition;

            } else if (!reversed && Math.abs(trackImage.getX() - getMaxPosition().x) > 5) {
                resultPosition.set(getMaxPosition().x, trackImage.getY());
                tempPosition = resultPosition;
            }

        } else {

            float left;
            float right;
            Drawable d = style.trackDrawable;

            if (d instanceof TiledDrawable2) {
                TiledDrawable2 t = (TiledDrawable2) d;
                float rightCap = t.getRightCapWidth();
                float leftCap = t.getLeftCapWidth();
                // left and right bound the segment inside the track image. Example: width 500,
                // caps 50, 6 segments, index 4, not reversed: range 400, delta 100, left 250,
                // right 350.
                float range = trackImage.getWidth() - rightCap - leftCap;
                float delta = range / (segments - 2);

                if (reversed) {
                    left = rightCap + delta * (segments - 1 - index);
                } else {
                    left = leftCap + range * (index - 2) / (segments - 2);
                }

                right = left + delta;

            } else {

                float ratio;

                if (reversed) {
                    ratio = (segments - index) / (float) segments;
                    left = ratio * trackImage.getWidth();

                } else {
                    ratio = (index - 1) / (float) segments;
                    left = ratio * trackImage.getWidth();
                }

                right = left + trackImage.getWidth() / segments;
            }

            // A segment whose left edge lies more than 5 units before maxPosition.x is scrolled so
            // that edge lands on maxPosition.x. A segment whose right edge passes maxPosition.x
            // plus the offset by more than 5 is scrolled so that edge lands there. Example: track
            // x -100, max 0, offset 200, segment 250..350: width 100, currentRight 300, new x -100
            // + 300 - 350 = -150.
            float width = getMaxPosition().x - trackImage.getX();
            float currentRight = width + getScrollOffset();

            if (left < width - 5) {
                resultPosition.set(trackImage.getX() - left + width, trackImage.getY());
                tempPosition = resultPosition;

            } else if (right > currentRight + 5) {
                resultPosition.set(trackImage.getX() + currentRight - right, trackImage.getY());
                tempPosition = resultPosition;
            }
        }

        // The snap is applied here as well as returned, subject to scrollTo's clamp and enabled
        // check.
        if (tempPosition != null) {
            scrollTo(tempPosition.x, tempPosition.y);
        }

        return tempPosition;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaxPosition(float x, float y) {
        this.maxPosition.set(x, y);
    }

    public void setMinPosition(float x, float y) {
        this.minPosition.set(x, y);
    }

    public void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public void layoutItem(NotePool.PooledNote chipLabel, String value,
                           GuitarString string, int position, NotePool.NoteState chipStyle) {

        // computeItemX and computeItemY read the chip's position index and size, so setNote has to
        // come before them.
        chipLabel.reset();

        chipLabel.setNote(value, string.getInfo().index, position, chipStyle);
        chipLabel.animate(this);

        // Set x, y after animate
        chipLabel.setX(computeItemX(chipLabel));
        chipLabel.setY(computeItemY(string, chipLabel));
    }

    @Override
    public void addActor(Actor actor) {

        // Chips are routed by position index when added: index 0 goes into this group right after
        // endImage, so it draws over it and stays still; other indices go into itemGroup and
        // scroll with the track.
        if (actor instanceof NotePool.PooledNote) {
            NotePool.PooledNote chipLabel = (NotePool.PooledNote) actor;

            if (chipLabel.getPosition() == 0) {
                addActorAfter(endImage, actor);

            } else {
                itemGroup.addActor(actor);
            }

        } else {
            super.addActor(actor);
        }
    }

    public int indexAt(int x, int y) {
        if (reversed) {
            return indexFromRight(x, y);
        } else {
            return indexFromLeft(x, y);
        }
    }

    public Image getEndImage() {
        return endImage;
    }

    public int getSegments() {
        return segments;
    }

    public Vector2 getMaxPosition() {
        return maxPosition;
    }

    public Vector2 getMinPosition() {
        return minPosition;
    }

    public Image getTrackImage() {
        return trackImage;
    }

    public float getScrollOffset() {
        return scrollOffset;
    }

    public Vector2 getTempPosition() {
        // Refreshed from trackImage on each call and reused, so callers get the current position,
        // possibly mid-animation, and must copy it to keep it.
        tempPosition.set(trackImage.getX(), trackImage.getY());
        return tempPosition;
    }

    public GuitarString[] getItems() {
        return items;
    }

    public static class TrackStyle {
        public Drawable endDrawable;
        public Drawable trackDrawable;
        public boolean reversed;
        public int segments;
        public int gap;
    }
}
