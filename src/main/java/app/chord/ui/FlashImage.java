/*
 * An image that starts fully transparent and never takes touches; flash fades it in over one
 * second and back out over half a second.
 */
package app.chord.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class FlashImage extends Image {

    public FlashImage(TextureRegion texture) {
        super(texture);
        getColor().a = 0f;
        setTouchable(Touchable.disabled);
    }

    public void flash() {
        // Clearing first restarts the flash from the current alpha when one is already running.
        clearActions();
        Interpolation interpolation = Interpolation.sineOut;
        addAction(Actions.sequence(
                Actions.alpha(1f, 1f, interpolation),
                Actions.alpha(0f, 0.5f, interpolation)));
    }
}
