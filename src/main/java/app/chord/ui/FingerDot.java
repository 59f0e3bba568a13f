/*
 * A fret marker built from a background image and, except for CROSS dots, a centred label. It
 * stores the finger number, fret, string and sound name its owner sets, but the label shows them
 * only when updateNumberText or updateText is called. Moving the dot or changing its visibility
 * fires a ChangeEvent to its listeners.
 */
package app.chord.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pools;

import app.label.EllipsisLabel;
import shaders.DistanceFieldShader;

public class FingerDot extends Group {
    private String text;
    private int number;
    private int fret;
    private int string;
    /**
     * Fixed at construction from the style; ChordDiagram uses it to decide which dots count toward
     * its scroll target.
     */
    private final DotState state;
    private EllipsisLabel label;

    public FingerDot(final FingerDotStyle style) {
        Image background = new Image(style.background);
        addActor(background);
        // The dot takes the background's preferred size and is never a touch target.
        setSize(background.getPrefWidth(), background.getPrefHeight());
        setTouchable(Touchable.disabled);
        state = style.dotState;
        if (state != DotState.CROSS) {
            label = new EllipsisLabel("", style);
            label.setShader(style.shape);
            label.setAlignment(Align.center);
            label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f);
            addActor(label);
        }
    }

    /**
     * The event comes from the shared pool and goes back as soon as fire returns, so listeners
     * must not keep it.
     */
    private void notifyChanged() {
        ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
        fire(changeEvent);
        Pools.free(changeEvent);
    }

    public int getFret() {
        return fret;
    }

    public String getText() {
        return text;
    }

    public DotState getState() {
        return state;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setString(int string) {
        this.string = string;
    }

    public void setFret(int fret) {
        this.fret = fret;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        notifyChanged();
    }

    /**
     * A number of -1 clears the label; CROSS dots have no label, so both update methods do nothing
     * for them.
     */
    public void updateNumberText() {
        if (label != null) {
            label.setText(number != -1 ? "" + number : "");
        }
    }

    public void updateText() {
        if (label != null) {
            label.setText(text);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        notifyChanged();
    }

    public static class FingerDotStyle extends EllipsisLabel.EllipsisLabelStyle {
        public DistanceFieldShader shape;
        public DotState dotState;

        public FingerDotStyle(BitmapFont font, Color fontColor) {
            super(font, fontColor);
        }
    }

    public enum DotState {
        BARRE, ON, OFF, CROSS;
    }

}
