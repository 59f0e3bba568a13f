/*
 * Implements a carousel cell whose scale, visibility and x offset depend on how far its centre is
 * from the viewport centre. ItemGroup calls updatePosition each time the content moves.
 */
package app.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class CarouselItem extends Group {

    private boolean active;
    private int index;

    /**
     * Laid-out x; the drawn x is this minus an offset toward the centre.
     */
    float baseX;

    private Carousel carousel;

    float distance;

    public CarouselItem(float width, float height, Carousel carousel) {
        this.carousel = carousel;
        setSize(width, height);
        setOrigin(Align.left);

        CarouselGestures.attach(this, carousel);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    public int getIndex() {
        return index;
    }

    public boolean isActive() {
        return active;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    void setBaseX(float baseX) {
        this.baseX = baseX;
    }

    void updatePosition(float delta) {
        int factor;
        // Content x plus baseX plus half the width, minus half the carousel width, gives the
        // distance of this item's centre from the viewport middle.
        float x = baseX + getParent().getX() - getParent().getParent().getWidth() / 2 + getWidth() / 2;
        if (x >= 0) {
            factor = 1;
        } else {
            factor = -1;
        }

        // Calc. distance from viewport center
        distance = Math.abs(x);

        if (distance != 0) {
            // Adjust scale
            float scale = Math.max(0, 1 - (carousel.getDecay() * (distance / getWidth())));

            setScale(scale);

            // Hide items scaled below the threshold
            setVisible(scale >= carousel.getCenterThreshold());
            // Adjust X position
            float factor2 = distance / (carousel.getAnimationSpeed() * 100);
            setX(baseX - (factor2 * factor2) * factor);
        }
        // The origin sits on the side facing the centre, so scaling keeps that edge in place.
        if (factor > 0) {
            setOrigin(Align.left);
        } else {
            setOrigin(Align.right);
        }
        super.act(delta);
    }

}
