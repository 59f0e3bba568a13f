package app.ripple;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Wraps an actor and draws a ripple overlay on top of it while it is touched; the overlay is added
 * after the actor so it renders above it.
 */
public class TouchRippleGroup<T extends Actor> extends Group {


    private T actor;
    private RippleOverlay overlay;

    public TouchRippleGroup(T actor, TextureRegion ripple) {
        if (actor == null) {
            throw new IllegalArgumentException("actor can not be null");
        }
        this.actor = actor;
        // The overlay crops its region while drawing, so it gets its own copy and the caller's
        // region stays unchanged.
        this.overlay = new RippleOverlay(new TextureRegion(ripple));

        // Must come after both fields are set, because sizeChanged reads overlay and actor.
        setSize(actor.getWidth(), actor.getHeight());
        addActor(this.actor);
        addActor(overlay);

        // Hits pass through the overlay to the wrapped actor and bubble up to this group's
        // listener.
        overlay.setTouchable(Touchable.disabled);
        overlay.addAction(Actions.alpha(0));

        addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                startRipple(x, y);
                // Claiming the touch is what makes touchUp reach this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                fadeOut();
            }
        });
    }

    /**
     * fades out the overlay
     */
    public void fadeOut(){
        overlay.addAction(Actions.alpha(0, 0.5f, Interpolation.fade));
        // The scale reset waits until the 0.5s fade has ended, so the shrink is never visible.
        overlay.addAction(Actions.sequence(Actions.delay(.5f), Actions.scaleTo(1,1)));
    }

    public T getActor(){
        return this.actor;
    }


    /**
     * start the rippling action at the tap location
     *
     * @param tapX the tap x position in local coordinates
     * @param tapY the tap y position in local coordinates
     */
    public void startRipple(float tapX, float tapY) {
        // Clears pending actions, including a delayed scale reset from fadeOut, and undoes any
        // crop.
        RippleOverlay.resetOverlay(overlay);
        // The overlay is height/2 square, so this scale makes it as wide as the group: 200x50
        // gives 25 * 8 = 200.
        float rippleTargetScale = 2 * (getWidth() / getHeight());
        float x = tapX - getWidth() / 2;
        // With width 200, tap 150 gives 0.5; taps at 0 and 200 give -1 and 1.
        x /= getWidth() / 2;// linear normalize from -1 to 1, instead of -width/2 to width/2
        overlay.setProgress(x);

        overlay.setX(tapX);
        overlay.addAction(Actions.sequence(Actions.alpha(0.15f, .2f, Interpolation.pow2Out)));
        overlay.addAction(Actions.sequence(Actions.scaleTo(rippleTargetScale, rippleTargetScale, .3f, Interpolation.pow2Out)));
    }

    /**
     * on container dimension changed, we resize the overlay to half the container height
     * and keep the wrapped actor positioned at center
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        overlay.setSize(getHeight() / 2, getHeight() / 2);
        // A centred origin makes the ripple grow around its middle.
        overlay.setOrigin(overlay.getWidth() / 2, overlay.getHeight() / 2);
        actor.setPosition((getWidth() - actor.getWidth()) / 2, (getHeight() - actor.getHeight()) / 2);
    }

    /**
     * Image whose texture region is cropped on each draw so it stays inside the parent's bounds.
     */
    private static class RippleOverlay extends Image {
        private final int regionWidth;
        private final int regionHeight;
        private final TextureRegion region;
        private float progress;

        RippleOverlay(TextureRegion ripple){
            super(ripple);
            region = ripple;
            // remember the original region size
            regionHeight = ripple.getRegionHeight();
            regionWidth = ripple.getRegionWidth();
        }

        static void resetOverlay(RippleOverlay overlay) {
            overlay.reset();
        }

        private void reset(){
            region.setRegionX(0);
            region.setRegionWidth(regionWidth);
            setScale(1);
            clearActions();
            addAction(Actions.alpha(0));
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            Color c = getColor();
            batch.setColor(c.r, c.g, c.b, c.a*parentAlpha);

            final float scaleY = getScaleY();
            final float scaleX = getScaleX();
            final float scaledY = getHeight() * scaleY;
            final float scaledX = getWidth() * scaleX;
            // our parent's bounds, where we want this to be rendered
            final float containerH = this.getParent().getHeight();
            final float containerW = this.getParent().getWidth();

            // calculate our X difference, according to the tap offset
            float sX = -getWidth()*scaleX/2.f*(progress + 1);

            // calculate our vertical bound limitation
            float rB = (scaledY - containerH)/scaledY;
            //our final pos is the position, plus the difference
            int finalX = Math.round(getX() + sX);

            // an unscaled overlay is not cropped
            if(scaleX != 1) {
                // set bound limit to this image rendering area
                region.setRegionHeight(Math.round(regionHeight * (1 - rB)));
                // crop from center
                region.setRegionY(Math.round(regionHeight * rB / 2));

                if (finalX < 0) {
                    // Shifts the region start by the hidden share: finalX -20 of 200 scaled with a
                    // 100 wide region gives 10.
                    final int cut = Math.round(regionWidth * (-finalX / scaledX));
                    region.setRegionX(cut);
                    region.setRegionWidth(regionWidth);
                    finalX = 0;
                }
                // cut from the right
                else {
                    float rX = finalX + scaledX;
                    if(rX > containerW) {
                        // Negative, so the region start moves left by the share past the right
                        // edge.
                        int backCut = Math.round(regionWidth * ((containerW - rX) / scaledX));
                        region.setRegionX(backCut);
                        region.setRegionWidth(regionWidth);
                        finalX = Math.round(containerW - scaledX);
                    }
                }
            }

            // Always drawn at the full container height, whatever the vertical scale.
            batch.draw(region, finalX, getY(), getWidth()*scaleX, containerH);
        }

        /**
         * set the horizontal tap offset of the current ripple, normalized to (-1 .. 1)
         * @param p the offset; its sign gives the direction from the center
         */
        void setProgress(float p) {
            this.progress = p;
        }
    }
}
