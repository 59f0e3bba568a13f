/*
 * Implements a horizontally scrolling row of CarouselItem actors kept in an inner ItemGroup, and
 * scrolling works by changing that group's x offset. addItem lays items out left to right with the
 * first item's centre at content x = 0, and the content starts at half the carousel width so that
 * item begins centred. On each frame where the offset has changed, ItemGroup lets every item
 * rescale by its distance from the middle, takes the nearest as centeredItem and reports CENTERED.
 * Scrolls are action sequences: a ScrollToItemAction that reports START_ANIMATION, a moveTo on the
 * content, then a SelectItemAction that reports SELECTED to the listener.
 */
package app.ui.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class Carousel extends Group {

    final static float DEFAULT_ANIMATION_SPEED = 0.4f;
    final static float DEFAULT_DECAY = 0.1f;
    /**
     * Items whose scale drops below this value are hidden by CarouselItem.updatePosition.
     */
    final static float DEFAULT_CENTER_THRESHOLD = 0.65f;
    final static float DEFAULT_ITEM_SPACING = 16;

    /**
     * Count of items added through addItem; it is also the index given to the next item and marks
     * which item gets the half-width offset.
     */
    private int itemCount;

    /**
     * Set by an item tap so that the content's following touchUp skips its snap; that touchUp
     * clears it again.
     */
    boolean suppressTap;
    /**
     * When true, a fling steps exactly one item and pans are ignored; when false, a fling scrolls
     * by velocity and a pan drags the content.
     */
    boolean selectionMode;

    private float spacing = DEFAULT_ITEM_SPACING;
    private float decay = DEFAULT_DECAY;
    private float centerThreshold = DEFAULT_CENTER_THRESHOLD;
    private float animationSpeed = DEFAULT_ANIMATION_SPEED;

    /**
     * Holds every item; its x offset is the scroll position and starts at half the carousel width.
     */
    Group content;
    /**
     * Item nearest the viewport centre, refreshed by ItemGroup.act; a selection-mode fling
     * overwrites it before snapping.
     */
    CarouselItem centeredItem;
    /**
     * Last item reported as SELECTED; the first ItemGroup pass sets it without an event.
     */
    CarouselItem selectedItem;
    private Listener listener;

    public Carousel(float width, float height) {
        setSize(width, height);

        // Only children take touches, so the listeners on the content group and on the items get
        // the gestures.
        setTouchable(Touchable.childrenOnly);

        // The content must be an ItemGroup because CarouselGestures.attach registers its listener
        // only for that type.
        content = new ItemGroup();
        CarouselGestures.attach(content, this);

        // A half-width offset puts content x = 0, which is the first item's centre, at the middle
        // of the viewport.
        content.setX(width / 2);
        // Goes to Group directly because this class's addActor overrides do nothing.
        super.addActor(content);
    }

    /**
     * The duration rides on the shared START_ANIMATION constant through withDuration.
     */
    private void notifyStartAnimation(CarouselItem carouselItem, float animationTime) {
        if (listener != null && carouselItem != null) {
            listener.onEvent(Event.START_ANIMATION.withDuration(animationTime), carouselItem);
        }
    }

    /**
     * Does nothing when no item has the index; otherwise the content's current actions are
     * cancelled and it scrolls to the item and selects it.
     */
    public void scrollToIndex(int index, float duration) {
        CarouselItem item = getItemWithIndex(index);
        if (item != null) {
            CarouselGestures.animateToItem(item, this, duration);
        }
    }

    /**
     * Recomputes every baseX in the order given by ActorsSorter, with the same arithmetic addItem
     * uses. With two items of width 100 and spacing 16, item 0 goes to -50 and x becomes 66, then
     * item 1 goes to 66 and x becomes 182.
     */
    public void layoutItems() {
        if (content.hasChildren()) {
            float x = 0;
            int i = 0;
            for (Actor actor : ActorsSorter.INSTANCE.sortByOrder(getItems())) {
                CarouselItem item = (CarouselItem) actor;

                // Only the first item is shifted left by half its width, so its centre lands on
                // content x = 0.
                item.setX(x - (i == 0 ? item.getWidth() / 2 : 0));
                // baseX keeps the laid-out position, because updatePosition later moves x relative
                // to it.
                item.setBaseX(item.getX());

                x += item.getWidth() + spacing;

                if (i == 0) {
                    // Removes the half width that sits left of zero, so x stays the left edge of
                    // the next item.
                    x -= item.getWidth() / 2f;
                }

                i++;
            }

            // Ends as the sum of widths and spacings less the first half-width, trailing spacing
            // included.
            content.setWidth(x);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setAnimationSpeed(float animationSpeed) {
        // Used as a divisor in updatePosition, so lower values push off-centre items further
        // toward the middle.
        this.animationSpeed = MathUtils.clamp(animationSpeed, 0.3f, 1);
    }

    public void setDecay(float decay) {
        // Scale lost per item width of distance from centre; 0 keeps every item at full size.
        this.decay = MathUtils.clamp(decay, 0, 1);
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    /**
     * Ignored; items are added with addItem
     */
    @Deprecated
    @Override
    public void addActor(Actor actor) {

    }

    /**
     * Ignored; items are added with addItem
     */
    @Deprecated
    @Override
    public void addActorAfter(Actor actorAfter, Actor actor) {

    }

    /**
     * Ignored; items are added with addItem
     */
    @Deprecated
    @Override
    public void addActorAt(int index, Actor actor) {

    }

    /**
     * Ignored; items are added with addItem
     */
    @Deprecated
    @Override
    public void addActorBefore(Actor actorBefore, Actor actor) {

    }

    public Array<Actor> getItems() {
        // A copy, so callers can iterate while toFront and toBack reorder the real children.
        return new Array<>(content.getChildren());
    }

    public void addItem(CarouselItem item) {
        ////// Layout
        item.setIndex(itemCount);

        // Current content width without this item
        float contentWidth = content.getWidth();

        // If this is the first item, we need to offset by half width
        float x = contentWidth - (itemCount == 0 ? item.getWidth() / 2 : 0);

        // For a first item of width 100 with spacing 16, x = 0 - 50 = -50 and the content width
        // becomes 0 + 116 - 50 = 66; a second item of width 100 then goes at 66 and the width
        // grows to 182.
        item.setX(x);
        // Records the resting position that updatePosition offsets from.
        item.setBaseX(item.getX());

        // Add it to the content group
        content.addActor(item);

        // Expand the content width
        float width = contentWidth + (item.getWidth() + spacing);

        // Outstanding part of half width
        if (itemCount == 0) {
            width -= item.getWidth() / 2f;
        }

        content.setWidth(width);

        // Height won't change
        content.setHeight(item.getHeight());
        ///// End layout

        itemCount++;

        // Keep new items behind the existing ones
        item.toBack();
    }

    public SnapAction createSnapAction(float duration) {
        return new SnapAction(duration);
    }

    /**
     * Outside selection mode, velocityX is the planned content shift, and the result is the item
     * whose centre would then lie closest to the viewport centre. If no item comes closer than the
     * content width, the current centeredItem is kept. In selection mode the method steps one
     * index from selectedItem and returns null when nothing is selected yet.
     */
    CarouselItem findTargetItem(Array<Actor> items, float velocityX) {
        if (!selectionMode) {
            float closest = content.getWidth();
            CarouselItem target = this.centeredItem;

            for (Actor actor : items) {
                if (actor instanceof CarouselItem) {
                    CarouselItem item = (CarouselItem) actor;
                    // With carousel width 400, content x 200 and velocityX 116, an item at baseX
                    // 66 and width 100 gives |200 - 116 + 116 - 200| = 0 and wins.
                    float dist = Math.abs(content.getX() - velocityX + (item.baseX + item.getWidth() / 2) - getWidth() / 2);
                    if (dist < closest) {
                        closest = dist;
                        target = item;
                    }
                }
            }
            return target;
        } else {
            CarouselItem selected = selectedItem;
            if (selected != null) {
                // A negative (leftward) fling moves to the next index and any other value moves to
                // the previous one.
                int index = selected.getIndex() + (velocityX < 0 ? 1 : -1);
                // Clamping keeps the step from running past the first or last item.
                index = MathUtils.clamp(index, 0, items.size - 1);
                return getItemAtIndex(index);
            }
            return null;
        }
    }

    public CarouselItem getItemWithIndex(int index) {
        for (Actor actor : new Array<>(content.getChildren())) {
            if (actor instanceof CarouselItem) {
                CarouselItem item = (CarouselItem) actor;
                if (item.getIndex() == index) {
                    return item;
                }
            }
        }
        return null;
    }

    public CarouselItem getItemAtIndex(int index) {
        for (Actor actor : new Array<>(content.getChildren())) {
            if (actor instanceof CarouselItem) {
                CarouselItem item = (CarouselItem) actor;
                if (item.getIndex() == index) {
                    return item;
                }
            }
        }
        return null;
    }

    public float getAnimationSpeed() {
        return animationSpeed;
    }

    public float getDecay() {
        return decay;
    }

    public float getCenterThreshold() {
        return centerThreshold;
    }

    /**
     * One-shot action that centres the content on whatever centeredItem is when it runs, then
     * selects it. It returns true at once, so it finishes after one frame, and the real motion is
     * queued on the content.
     */
    public class SnapAction extends Action {

        float duration;

        public SnapAction(float duration) {
            this.duration = duration;
        }

        @Override
        public boolean act(float delta) {
            CarouselItem centered = centeredItem;
            Actor content = Carousel.this.content;
            if (centered != null && content != null) {
                // Offset that puts the item's centre at the viewport middle; width 400, baseX 66
                // and width 100 give 200 - 66 - 50 = 84.
                float x = getWidth() / 2 - centered.baseX - centered.getWidth() / 2;
                if (content.getX() != x) {
                    content.addAction(Actions.sequence(
                        new ScrollToItemAction(centered, duration),
                        Actions.moveTo(x, content.getY(), duration),
                        new SelectItemAction(centered))
                    );
                } else {
                    // Already centred, so only the selection is needed and no START_ANIMATION is
                    // sent.
                    content.addAction(new SelectItemAction(centered));
                }
            }
            return true;
        }
    }

    public SelectItemAction createSelectAction(CarouselItem item) {
        return new SelectItemAction(item);
    }

    ScrollToItemAction createScrollAction(CarouselItem item, float duration) {
        return new ScrollToItemAction(item, duration);
    }

    public class SelectItemAction extends Action {

        private CarouselItem item;

        public SelectItemAction(CarouselItem item) {
            this.item = item;
        }

        @Override
        public boolean act(float delta) {
            // Re-selecting the current item sends no SELECTED event, so repeated snaps stay
            // silent.
            if (item != null && item != selectedItem) {
                notifySelected(item);
                selectedItem = item;
            }
            return true;
        }
    }

    public class ScrollToItemAction extends Action {

        private CarouselItem item;
        /**
         * Holds the duration that is passed on with START_ANIMATION.
         */
        private float speed;

        public ScrollToItemAction(CarouselItem item, float speed) {
            this.item = item;
            this.speed = speed;
        }

        @Override
        public boolean act(float delta) {
            if (this.item != null) {
                // Fires once at the start of a sequence, before the moveTo runs, and then
                // finishes.
                notifyStartAnimation(this.item, this.speed);
            }

            return true;
        }
    }

    /**
     * Each notify method does nothing when no listener is set or the item is null.
     */
    void notifySelected(CarouselItem item) {
        if (listener != null && item != null) {
            listener.onEvent(Event.SELECTED, item);
        }
    }

    void notifyClicked(CarouselItem item) {
        if (listener != null && item != null) {
            listener.onEvent(Event.CLICKED, item);
        }
    }

    void notifyCentered(CarouselItem item) {
        if (listener != null && item != null) {
            listener.onEvent(Event.CENTERED, item);
        }
    }

    public interface Listener {

        void onEvent(Event event, CarouselItem carouselItem);
    }

    public enum Event {
        CENTERED,
        CLICKED,
        SELECTED,
        START_ANIMATION;

        /**
         * Kept on the shared enum constant, so it holds whatever the latest withDuration call
         * stored.
         */
        private float duration;

        public Event withDuration(float duration) {
            this.duration = duration;
            return this;
        }
    }

    /**
     * Content group that, after its actions run, works out which item is nearest the viewport
     * centre and updates scales and the drawing order.
     */
    public class ItemGroup extends Group {

        int centeredIndex;
        boolean firstLayout = true;
        float lastX;

        @Override
        public void act(float delta) {
            super.act(delta);

            float x = getX();

            // Items are only rescaled while the content is moving; lastX starts at 0 and the
            // content starts at half the width, so the first frame runs this pass.
            if (x != lastX) {
                lastX = x;

                Array<Actor> children = new Array<>(getChildren());

                // Default choice is the last child in drawing order; because addItem sends each
                // new item to the back, that is item 0 at first.
                CarouselItem closest = (CarouselItem) children.get(children.size - 1);

                // Set the first item as the selected item in the first layout
                if (firstLayout) {
                    firstLayout = false;
                    children.first().toBack();
                    // On the first pass item 0 becomes the selection without a SELECTED event.
                    selectedItem = closest;
                }

                // Any real item distance is expected to beat this starting bound.
                float lastDistance = getWidth();
                int closestIndex = 0;

                for (Actor actor : children) {
                    if (actor instanceof CarouselItem) {
                        CarouselItem item = (CarouselItem) actor;
                        // Refreshes the item's distance, scale, visibility and x before the
                        // comparison below reads distance.
                        item.updatePosition(delta);
                        // Every item is cleared so that only the centred one ends up active.
                        item.setActive(false);
                        if (!firstLayout && item.distance < lastDistance) {
                            closestIndex = item.getIndex();
                            closest = item;
                            lastDistance = item.distance;
                        }
                    }
                }

                // Keep the centered item on the top
                centeredItem = closest;
                // The centred item is drawn above neighbours that overlap it.
                centeredItem.toFront();
                // An active item reports CLICKED when tapped instead of scrolling.
                centeredItem.setActive(true);

                // centeredIndex starts at 0, so item 0 being centred at the start sends no
                // CENTERED event.
                if (centeredIndex != closestIndex) {
                    notifyCentered(closest);
                    centeredIndex = closestIndex;
                }
            }
        }
    }
}
