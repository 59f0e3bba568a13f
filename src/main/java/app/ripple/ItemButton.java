package app.ripple;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.chord2.Chord;
import shaders.DistanceFieldShader;

/**
 * A toggle button for one chord. It shows the chord name in the style's font, or in the checked
 * font while checked, drawn with the style's distance-field shader when there is one.
 */
public class ItemButton extends Button {

    private final Chord chord;
    private final ItemButtonStyle style;
    private final Label label;

    public ItemButton(Chord chord, ItemButtonStyle style) {
        super(style);
        this.chord = chord;
        this.style = style;
        label = new Label(chord.name, new Label.LabelStyle(style.font, null));
        label.setAlignment(Align.center);
        add(label).expand().fill();
        setSize(getPrefWidth(), getPrefHeight());
    }

    public Chord getChord() {
        return chord;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        BitmapFont font = isChecked() && style.checkedFont != null ? style.checkedFont : style.font;
        if (label.getStyle().font != font) {
            Label.LabelStyle labelStyle = new Label.LabelStyle(label.getStyle());
            labelStyle.font = font;
            label.setStyle(labelStyle);
        }
        super.draw(batch, parentAlpha);
    }

    /**
     * Only the name is drawn with the text shader; the background is not.
     */
    @Override
    protected void drawChildren(Batch batch, float parentAlpha) {
        if (style.textStyle == null) {
            super.drawChildren(batch, parentAlpha);
            return;
        }
        ShaderProgram previous = batch.getShader();
        batch.setShader(style.textStyle);
        super.drawChildren(batch, parentAlpha);
        batch.setShader(previous);
    }

    public static class ItemButtonStyle extends ButtonStyle {
        public BitmapFont font;
        public BitmapFont checkedFont;
        public DistanceFieldShader textStyle;
    }
}
