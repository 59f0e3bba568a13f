/*
 * Stacks a background Image and a Label inside a Group and, when text is set, resizes both to fit
 * it while keeping the group anchored by the stored alignment. Subclasses supply the Callback2
 * handling and switch between the style's two backgrounds with useDrawable and useAltDrawable.
 */
package app.ripple;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import app.chord2.Callback2;
import util.StringUtil;

public abstract class LabelledGroup<T> extends Group implements Callback2<T> {
    private int alignment = Align.center;
    private final LabelledStyle style;
    private final com.badlogic.gdx.scenes.scene2d.ui.Image image;
    private final com.badlogic.gdx.scenes.scene2d.ui.Label label;

    public static class LabelledStyle {
        public Drawable drawable;
        public Drawable altDrawable;
        public BitmapFont font;
        public Color color;
        public float height;
    }

    public LabelledGroup(LabelledStyle style) {
        this.style = style;
        image = new Image(style.drawable);
        label = new Label("", new Label.LabelStyle(style.font, style.color));
        label.setAlignment(Align.center);
        addActor(image);
        addActor(label);
        setHeight(style.height);
    }

    /**
     * Only the image height follows the new drawable; its width keeps whatever setText last gave
     * it.
     */
    protected void useAltDrawable(){
        image.setHeight(style.altDrawable.getMinHeight());
        image.setDrawable(style.altDrawable);
    }

    protected void useDrawable(){
        image.setHeight(style.drawable.getMinHeight());
        image.setDrawable(style.drawable);
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        label.setAlignment(Align.center);
    }

    /**
     * Empty text, as StringUtil judges it, leaves label, size and position unchanged. The width is
     * the label's preferred width plus the left and right insets of style.drawable when that is a
     * nine-patch, taken from it even while the alternate drawable is shown.
     */
    public void setText(CharSequence text) {
        if (!StringUtil.isEmpty(text)) {
            label.setText(text);
            Drawable bg = image.getDrawable();
            float minWidth = label.getPrefWidth();
            float minHeight = bg.getMinHeight();
            float x = getX();
            if(style.drawable instanceof NinePatchDrawable){
                NinePatchDrawable patchDrawable = (NinePatchDrawable) style.drawable;
                NinePatch patch = patchDrawable.getPatch();
                minWidth += patch.getLeftWidth() + patch.getRightWidth();
            }
            // Left alignment keeps X, right keeps the right edge and center keeps the middle.
            // Example: width 100 growing to 140 moves X by -40 for right and -20 for center.
            if ((alignment & Align.left) == 0) {
                if ((alignment & Align.right) != 0) {
                    x -= (minWidth - this.getWidth());
                } else {
                    x -= ((minWidth - this.getWidth()) / 2f);
                }
                this.setX(x);
            }

            setWidth(minWidth);
            // This sets the minimum width on the drawable object itself, not just on the image.
            bg.setMinWidth(minWidth);
            label.setPosition(minWidth * 0.5f, (getHeight() - label.getHeight()) / 2f);
            image.setSize(minWidth, minHeight);
            image.setY((getHeight() - minHeight) / 2f);
        }
    }
}
