package app.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A label whose text is drawn with its own shader when one is set, such as the distance-field
 * shader of its font. Text that does not fit can end in an ellipsis (setEllipsis).
 */
public class EllipsisLabel extends Label {

    private ShaderProgram shader;

    public EllipsisLabel(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    public void setShader(ShaderProgram shader) {
        this.shader = shader;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (shader == null) {
            super.draw(batch, parentAlpha);
            return;
        }
        ShaderProgram previous = batch.getShader();
        batch.setShader(shader);
        super.draw(batch, parentAlpha);
        batch.setShader(previous);
    }

    public static class EllipsisLabelStyle extends LabelStyle {
        public EllipsisLabelStyle() {
        }

        public EllipsisLabelStyle(BitmapFont font, Color fontColor) {
            super(font, fontColor);
        }
    }
}
