package stringview;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Draws one string row of the chord fretboard, centred on its y (the row's line): its shadow
 * background and its note image, or two of each (upper and lower half) for a doubled string.
 */
public class StringView extends Actor {
    private static final Color FLASH = Color.valueOf("#ff8f00");
    private final Style style;

    public StringView(Style style) {
        this.style = style;
        setSize(style.leftImage.getMinWidth(), style.leftImage.getMinHeight());
    }

    /** Flashes the row in the accent colour and fades it back to white. */
    public void highlight() {
        clearActions();
        setColor(FLASH);
        addAction(Actions.color(Color.WHITE, 0.3f));
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color c = getColor();
        batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
        float half = getHeight() / 2f;
        float bottom = getY() - half;
        if (style.rightImage == null) {
            drawPair(batch, style.leftBackground, style.leftImage, bottom, getHeight());
        } else {
            drawPair(batch, style.leftBackground, style.leftImage, getY(), half);
            drawPair(batch, style.rightBackground, style.rightImage, bottom, half);
        }
        batch.setColor(Color.WHITE);
    }

    private void drawPair(Batch batch, Drawable background, Drawable image, float y, float height) {
        if (background != null) {
            background.draw(batch, getX(), y, getWidth(), height);
        }
        image.draw(batch, getX(), y, getWidth(), height);
    }

    public static class Style {
        public Drawable leftImage;
        public Drawable rightImage;
        public Drawable leftBackground;
        public Drawable rightBackground;
    }
}
