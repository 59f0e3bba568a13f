/*
 * Turns a horizontal bar into three tap zones, each backed by a ripple region, and reports taps to
 * a ChordControlListener. One click listener on the group picks the zone from the tap's x: the
 * left third asks for the previous item, the middle third toggles, and the right third enters or
 * leaves an active mode. The bar keeps two pieces of state, the mode and a flipped flag, and swaps
 * button icons to match them. Both state-changing handlers end by laying the buttons out again,
 * because swapping an icon resizes its button.
 */
package app.chord.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.ripple.TouchRippleGroup;

public class ChordControlBar extends Group {
    /**
     * Source of every icon that toggle and pressMode swap in.
     */
    private final ChordControlBarStyle chordDiagram;
    private final ControlButton leftButton;
    private final ControlButton middleButton;
    private final ControlButton rightButton;
    private final ControlButton sideButtonA;
    private final ControlButton sideButtonB;
    private final TouchRippleGroup<Actor> leftRegion;
    private final TouchRippleGroup<Actor> middleRegion;
    private final TouchRippleGroup<Actor> rightRegion;
    /**
     * 0 is the default mode and 1 the active mode; toggle and pressMode treat any value other than
     * 0 as active.
     */
    private int mode = -1;
    /**
     * Flipped state of the middle toggle; it changes only while mode is 0 and is kept through a
     * trip into and out of the active mode.
     */
    private boolean flipped;
    private ChordControlListener listener;

    public ChordControlBar(final ChordControlBarStyle style) {
        chordDiagram = style;
        leftButton = new ControlButton(style.toggleOffIcon, 0);
        middleButton = new ControlButton(style.toggleOnIcon, 1);
        rightButton = new ControlButton(style.modeDefaultIcon, 2);
        sideButtonA = new ControlButton(style.sideIconA, 0);
        sideButtonB = new ControlButton(style.sideIconB, 1);
        leftRegion = new TouchRippleGroup<>(new Actor(), style.barIcon.getRegion());
        middleRegion = new TouchRippleGroup<>(new Actor(), style.barIcon.getRegion());
        rightRegion = new TouchRippleGroup<>(new Actor(), style.barIcon.getRegion());
        // Child buttons are untouchable, so taps land here, with x in the bar's own coordinates;
        // for a bar 300 wide, x = 120 falls in the middle third, which runs from 100 to 200.
        addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                float dividerWidth = getWidth() / 3f;
                if (x < dividerWidth) {
                    pressLeft(ChordControlBar.this);
                } else {
                    if (x < 2 * dividerWidth) {
                        pressMiddle(ChordControlBar.this);
                    } else {
                        pressRight(ChordControlBar.this);
                    }
                }
            }
        });
        addActor(leftRegion);
        addActor(middleRegion);
        addActor(rightRegion);
        addActor(leftButton);
        addActor(middleButton);
        addActor(rightButton);
        addActor(sideButtonA);
        addActor(sideButtonB);
        mode = 0;
        flipped = false;
    }

    /**
     * Package-level entry points used by the click listener; each forwards to the private handler
     * for one zone.
     */
    static void pressMiddle(final ChordControlBar chordControlBar) {
        chordControlBar.toggle();
    }

    static void pressLeft(final ChordControlBar chordControlBar) {
        chordControlBar.pressPrevious();
    }

    static void pressRight(final ChordControlBar chordControlBar) {
        chordControlBar.pressMode();
    }

    /**
     * In the default mode a middle tap flips the toggle, tells the listener the new state, and
     * shows modeActiveIcon when on or toggleOnIcon when off; in the active mode it only reports
     * onToggleWhileActive and leaves flipped alone.
     */
    private void toggle() {
        ChordControlListener listener = this.listener;
        if (mode == 0) {
            flipped = !flipped;
            if (listener != null) {
                if (flipped) {
                    listener.onToggleOn();
                } else {
                    listener.onToggleOff();
                }
            }
            middleButton.setDrawable(flipped ? chordDiagram.modeActiveIcon : chordDiagram.toggleOnIcon);
        } else if (listener != null) {
            listener.onToggleWhileActive();
        }
        // The new drawable may have a different size, so the buttons are placed again.
        sizeChanged();
    }

    private void pressPrevious() {
        ChordControlListener listener = this.listener;
        if (listener != null) {
            listener.onPrevious();
        }
    }

    /**
     * Entering the active mode shows modeActiveIcon on the right and sideIconA in the middle;
     * leaving it restores modeDefaultIcon and the middle icon that matches flipped.
     */
    private void pressMode() {
        ChordControlListener listener = this.listener;
        if (mode == 0) {
            mode = 1;
            rightButton.setDrawable(chordDiagram.modeActiveIcon);
            middleButton.setDrawable(chordDiagram.sideIconA);
            if (listener != null) {
                listener.onModeStart();
            }
        } else {
            rightButton.setDrawable(chordDiagram.modeDefaultIcon);
            if (listener != null) {
                listener.onModeStop();
            }
            mode = 0;
            middleButton.setDrawable(flipped ? chordDiagram.modeActiveIcon : chordDiagram.toggleOnIcon);
        }
        sizeChanged();
    }

    /**
     * Centres a button on one of the two lines between thirds, index 0 on w/3 and index 1 on 2w/3,
     * and centres it vertically; with w = 300 and a button 40 wide, index 0 goes to x = 80.
     */
    private void placeInThird(final ControlButton button) {
        final float w = getWidth();
        final float h = getHeight();
        final float bw = button.getWidth();
        final float bh = button.getHeight();
        final float centerX = w / 3f * (button.index + 1);
        final float centerY = (h - bh) * 0.5f;
        button.setPosition(centerX - bw * 0.5f, centerY);
    }

    /**
     * Centres a button inside one third: centerX holds twice the target centre, so halving
     * (centerX - width) gives the left edge. With w = 300 and a button 40 wide, index 0 has
     * centerX 100 and lands at x = 30 (centre 50), index 1 at 130 and index 2 at 230.
     */
    private void placeInSixth(final ControlButton button) {
        final float w = getWidth();
        final float h = getHeight();
        final float buttonWidth = button.getWidth();
        final float buttonHeight = button.getHeight();
        final float centerX = w / 3f * (button.index * 2 + 1);
        final float p = (centerX - buttonWidth) * 0.5f;
        final float centerY = (h - buttonHeight) * 0.5f;
        button.setPosition(p, centerY);
    }

    /**
     * Splits the bar into three equal full-height ripple regions at x = 0, w/3 and 2w/3; the left
     * region's position is not set here, so it stays where it already is.
     */
    private void layoutRegions() {
        final float w = getWidth();
        final float h = getHeight();
        final float s = w / 3f;
        leftRegion.setSize(s, h);
        middleRegion.setSize(s, h);
        rightRegion.setSize(s, h);
        middleRegion.setPosition(s, 0f);
        rightRegion.setPosition(s * 2f, 0f);
    }

    public void setListener(ChordControlListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on every resize and after each icon swap; the five buttons are placed from their
     * current sizes, so setDrawable has to happen before this.
     */
    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        placeInSixth(leftButton);
        placeInSixth(middleButton);
        placeInSixth(rightButton);
        placeInThird(sideButtonA);
        placeInThird(sideButtonB);
        layoutRegions();
    }

    /**
     * barIcon's region backs all three ripple regions; the other icons are the ones the buttons
     * switch between.
     */
    public static class ChordControlBarStyle {
        public Drawable toggleOffIcon;
        public Drawable toggleOnIcon;
        public Drawable modeDefaultIcon;
        public Drawable modeActiveIcon;
        public Drawable sideIconA;
        public Drawable sideIconB;
        public TextureRegionDrawable barIcon;
    }

    /**
     * Image that resizes itself to each new drawable's minimum size and is never a touch target,
     * which leaves hit handling to the bar; index selects its slot in placeInThird or
     * placeInSixth.
     */
    private static class ControlButton extends Image {
        final int index;

        ControlButton(final Drawable dw, final int index) {
            super(dw);
            this.index = index;
            setTouchable(Touchable.disabled);
        }

        @Override
        public void setDrawable(final Drawable drawable) {
            super.setDrawable(drawable);
            setSize(drawable.getMinWidth(), drawable.getMinHeight());
        }
    }

    /**
     * onToggleOn and onToggleOff fire only in the default mode, and onToggleWhileActive only in
     * the active mode.
     */
    public interface ChordControlListener {
        void onPrevious();

        void onModeStart();

        void onModeStop();

        void onToggleOff();

        void onToggleOn();

        void onToggleWhileActive();
    }
}
