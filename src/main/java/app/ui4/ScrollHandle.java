/*
 * Draws a draggable handle over a fixed start image and links it both ways to an optional
 * ScrollTrack. Dragging goes through moveHandleTo, which clamps the handle to
 * minPosition..maxPosition and then scrolls the track to the mirrored spot. syncToTrack maps a
 * track x back to a handle x without calling the track.
 */
package app.ui4;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class ScrollHandle extends Group {

    private final Image handleImage;
    private ScrollTrack track;

    private boolean dragEnabled;
    private final Vector2 minPosition;
    private final Vector2 maxPosition;
    private final Vector2 scratchPosition;

    public ScrollHandle(HandleStyle style) {
        this.dragEnabled = true;
        this.minPosition = new Vector2();
        this.maxPosition = new Vector2();
        this.scratchPosition = new Vector2();

        Image startImage = new Image(style.startDrawable);
        this.handleImage = new Image(style.endDrawable);

        addActor(startImage);
        addActor(handleImage);

        addListener(new DragListener() {
            @Override
            public void drag(InputEvent event, float x, float y, int pointer) {
                // The drag delta is subtracted, so the handle moves opposite to the pointer;
                // moveHandleTo still clamps the result to the min and max bounds.
                moveHandleTo(handleImage.getX() - getDeltaX(), handleImage.getY());
            }
        });

        setSize(startImage.getWidth(), startImage.getHeight());
        setMinPosition(0, 0);
        // By default the handle travels horizontally from 0 to the start image's width minus its
        // own, with y pinned to 0.
        setMaxPosition(startImage.getWidth() - handleImage.getWidth(), 0);
    }

    public void syncToTrack(float x, float y) {
        if (track != null) {

            float width = track.getTrackImage().getWidth() - track.getScrollOffset();
            float ratio = (x - track.getMinPosition().x) / width;
            // A track x at its min maps to the handle's far end. Example: track min -300,
            // scrollable width 400 and x -200 give ratio 0.25, and a handle range of 100 then
            // gives x 75.
            x = (1.0f - ratio) * (maxPosition.x - minPosition.x);

            handleImage.clearActions();
            x = MathUtils.clamp(x, minPosition.x, maxPosition.x);
            y = MathUtils.clamp(y, minPosition.y, maxPosition.y);
            handleImage.addAction(Actions.moveTo(x, y, 0.0f));
        }
    }

    public Vector2 getMaxPosition() {
        return maxPosition;
    }

    public Vector2 getMinPosition() {
        return minPosition;
    }

    public void moveHandleTo(float x, float y) {
        if (!dragEnabled) return;

        handleImage.clearActions();
        x = MathUtils.clamp(x, minPosition.x, maxPosition.x);
        y = MathUtils.clamp(y, minPosition.y, maxPosition.y);
        handleImage.addAction(Actions.moveTo(x, y, 0.0f));

        if (track != null) {
            // Normalizes x to 0..1 over the handle range and inverts it, so handle x 75 of 100
            // sends the track to its min plus a quarter of its scrollable width, which undoes
            // syncToTrack.
            x = x / (maxPosition.x - minPosition.x);
            track.scrollTo(track.getMinPosition().x + (track.getTrackImage().getWidth() - track.getScrollOffset()) * (1.0f - x),
                    track.getTempPosition().y);
        }
    }

    public void setTrack(ScrollTrack track) {
        this.track = track;
    }

    public void setMaxPosition(float x, float y) {
        this.maxPosition.set(x, y);
    }

    public void setMinPosition(float x, float y) {
        this.minPosition.set(x, y);
    }

    public static class HandleStyle {
        public Drawable startDrawable;
        public Drawable endDrawable;
        public boolean reversed;
    }
}
