/*
 * Carousel card sized to its drawable's minimum width and height, with one Image filling it.
 * setItem stores the guitar and names the card after it, and getItem returns that guitar as a
 * PlacedItem.
 */
package chooser;

import app.nativeads.PlacedItem;
import app.ui.actors.Carousel;
import app.ui.actors.CarouselItem;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import guitar.GuitarType;

/**
 * A carousel card that shows one guitar's picture, sized to the picture.
 */
public class GuitarCarouselItem extends CarouselItem {

    private GuitarType item;

    public GuitarCarouselItem(Drawable drawable, Carousel carousel) {
        super(drawable.getMinWidth(), drawable.getMinHeight(), carousel);
        final Image image = new Image(drawable);
        image.setSize(getWidth(), getHeight());
        addActor(image);
    }

    public PlacedItem getItem() {
        return item;
    }

    public void setItem(GuitarType item) {
        this.item = item;
        // name() is called on item without a null check, so setItem needs a non-null guitar.
        setName(item.name());
    }
}
