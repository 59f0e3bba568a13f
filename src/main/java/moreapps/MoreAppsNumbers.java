package moreapps;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import layout.ActorModel;

/**
 * The badge with the number of new apps on the More Apps button: a bubble image with the count
 * placed where the layout's number label is.
 */
public class MoreAppsNumbers extends Group {

    private final Label label;
    private final boolean showZero;

    public MoreAppsNumbers(TextureRegion bubble, BitmapFont font, boolean showZero, ActorModel numberLabel) {
        this.showZero = showZero;
        final Image image = new Image(bubble);
        label = new Label("", new Label.LabelStyle(font, Color.WHITE));
        label.setAlignment(Align.center);
        label.setBounds(numberLabel.getX(), numberLabel.getY(), numberLabel.getWidth(), numberLabel.getHeight());
        addActor(image);
        addActor(label);
        setSize(image.getWidth(), image.getHeight());
        setTouchable(Touchable.disabled);
    }

    /**
     * Without showZero a count of 0 hides the badge.
     */
    public void setCount(int count) {
        label.setText(String.valueOf(count));
        setVisible(showZero || count > 0);
    }
}
