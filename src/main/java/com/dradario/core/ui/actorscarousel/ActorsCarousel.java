/*
 * Scrolls a horizontal row of CarouselItem actors inside an inner container group, tracking which
 * item is centered and which is selected. Items join only through addItem, which assigns
 * sequential indexes and places the items one after another; the inherited add methods do nothing.
 * On each frame where the container has moved, its act picks the centered item again and fires
 * CENTERED when that item changes. CenterAction then slides the container so that item sits in the
 * middle, emitting START_ANIMATION before the move and SELECTED after it. Events go to one
 * optional ItemListener.
 */
package com.dradario.core.ui.actorscarousel;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public final class ActorsCarousel extends Group {

    boolean animating;
    /**
     * When true, findItemNear steps one index away from the selected item instead of picking the
     * nearest item by position.
     */
    boolean locked;
    /**
     * Set by ItemContainer.act whenever the container moves; CenterAction centers on this item.
     */
    CarouselItem centeredItem;
    /**
     * Set to the default center on the container's first move, then only by SelectAction when a
     * different item is selected.
     */
    CarouselItem selectedItem;
    /**
     * Holds every item; scrolling moves this group horizontally while the carousel itself stays in
     * place.
     */
    Group container;

    private ItemListener itemListener;
    private float itemSpacing = 16;
    private float zoomFactor = 0.1f;
    private float fadeFactor = 0.65f;
    private float speed = 0.4f;

    /**
     * Items added so far; it gives the next item's index and tells whether an item is the first,
     * which gets a half-width offset.
     */
    private int itemCount;


    public ActorsCarousel(float width, float height) {
        setSize(width, height);
        // Only children receive touches, so empty carousel area does not take input.
        setTouchable(Touchable.childrenOnly);

        container = new ItemContainer();
        CarouselActions.attachContainer(container, this);
        // The first item is centered on the container's origin, so this puts it in the carousel's
        // middle.
        container.setX(width / 2);
        // Goes through super because this class's own addActor ignores every call.
        super.addActor(container);
    }

    /**
     * Unlocked, it starts from centeredItem with the container width as threshold and picks the
     * item that minimizes the absolute value of itemX + width/2 + container x - velocityX. Locked,
     * it returns the item one index after the selected one when velocityX is negative, and one
     * index before otherwise, clamped to 0..children.size - 1. It returns null if nothing is
     * selected or no item has that index.
     */
    final CarouselItem findItemNear(Array<Actor> children, float velocityX) {
        CarouselItem closestItem = null;
        if (!locked) {
            float minDistance = container.getWidth();
            closestItem = centeredItem;
            for (Actor actor : children) {
                if (actor instanceof CarouselItem) {
                    CarouselItem item = (CarouselItem) actor;
                    float distance = Math.abs(item.getWidth() / 2 + item.itemX + (container.getX() - velocityX));
                    if (distance < minDistance) {
                        closestItem = item;
                        minDistance = distance;
                    }
                }
            }
        } else if (selectedItem != null) {
            int selectedIndex = selectedItem.getIndex();
            int targetIndex = MathUtils.clamp((velocityX < 0 ? 1 : -1) + selectedIndex, 0, children.size - 1);
            // Searches a copy of the container's children, not the passed array, for the target
            // index.
            Array<Actor> containerChildren = new Array<Actor>(container.getChildren());
            for (Actor actor : containerChildren) {
                if (actor instanceof CarouselItem && ((CarouselItem) actor).getIndex() == targetIndex) {
                    closestItem = (CarouselItem) actor;
                    break;
                }
            }
        }
        return closestItem;
    }

    /**
     * Worked example with 100-wide items and spacing 16: the first goes to x -50 and the container
     * width becomes 66; the second goes to x 66 and the width becomes 182; the third goes to 182.
     */
    public final void addItem(CarouselItem item) {
        item.setIndex(itemCount);
        float containerWidth = container.getWidth();
        // Only the first item shifts left by half its width, so its center sits on the container
        // origin.
        float addX = itemCount == 0 ? item.getWidth() / 2 : 0;
        item.setX(containerWidth - addX);
        item.itemX = containerWidth - addX;
        container.addActor(item);
        float width = item.getWidth() + itemSpacing + containerWidth;
        if (itemCount == 0) {
            width -= item.getWidth() / 2;
        }
        container.setWidth(width);
        // The height follows the most recently added item.
        container.setHeight(item.getHeight());
        itemCount++;
        // Each new item draws behind the earlier ones.
        item.toBack();
    }

    /**
     * Places all items again with the same spacing rule as addItem, in the order sortByX returns.
     * Positions set by addItem are not recomputed otherwise, so this applies a changed spacing or
     * item width. The final container width includes one trailing spacing, and an empty container
     * is left alone.
     */
    public final void layoutItems() {
        if (container.hasChildren()) {
            float actorX = 0;
            // Sorts a copy, so the container's own child order, which sets drawing order, is not
            // changed.
            Array<Actor> actors = CarouselLayout.instance.sortByX(new Array<Actor>(container.getChildren()));
            int index = 0;
            for (Actor actor : actors) {
                // The cast is unchecked, so every container child must be a CarouselItem.
                CarouselItem item = (CarouselItem) actor;
                float itemX = actorX - (index == 0 ? item.getWidth() / 2 : 0);
                item.setX(itemX);
                item.itemX = itemX;
                actorX += item.getWidth() + itemSpacing;
                if (index == 0) {
                    actorX -= item.getWidth() / 2;
                }
                index++;
            }
            container.setWidth(actorX);
        }
    }

    /**
     * All four add overrides are no-ops; items enter only through addItem.
     */
    @Override
    @Deprecated
    public final void addActor(Actor actor) {
        //cannot add actors to ActorsCarousel directly
    }

    @Override
    @Deprecated
    public final void addActorAt(int index, Actor actor) {
        //cannot add actors to ActorsCarousel directly
    }

    @Override
    @Deprecated
    public final void addActorBefore(Actor actorBefore, Actor actor) {
        //cannot add actors to ActorsCarousel directly
    }

    @Override

    @Deprecated
    public final void addActorAfter(Actor actorAfter, Actor actor) {
        //cannot add actors to ActorsCarousel directly
    }

    public final float getZoomFactor() {
        return zoomFactor;
    }

    public final void setZoomFactor(float zoom) {
        // Clamped to 0..1; for example 1.5 becomes 1.
        zoomFactor = MathUtils.clamp(zoom, 0.0f, 1.0f);
    }

    public final float getSpeed() {
        return speed;
    }

    public final void setSpeed(float value) {
        // Clamped to 0.3..1; for example 0.1 becomes 0.3.
        speed = MathUtils.clamp(value, 0.3f, 1.0f);
    }

    /**
     * Applies to later addItem calls or the next layoutItems; items already placed do not move.
     */
    public final void setItemSpacing(float spacing) {
        itemSpacing = spacing;
    }

    public final float getFadeFactor() {
        return fadeFactor;
    }

    public final CenterAction createCenterAction(float time) {
        return new CenterAction(time);
    }

    final StartAnimationAction createStartAnimationAction(CarouselItem item, float duration) {
        return new StartAnimationAction(item, duration);
    }

    public final void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Finds the item with the given index in a copy of the container's children; an unknown index
     * does nothing.
     */
    public final void animateToIndex(int index, float duration) {
        CarouselItem item = null;
        Array<Actor> children = new Array<Actor>(container.getChildren());
        for (Actor actor : children) {
            if (actor instanceof CarouselItem) {
                if (((CarouselItem) actor).getIndex() == index) {
                    item = ((CarouselItem) actor);
                    break;
                }
            }
        }
        if (item != null) {
            CarouselActions.scrollToItem(item, this, duration);
        }
    }

    public final void lock(boolean locked) {
        this.locked = locked;
    }

    /**
     * Drops the event when no listener is set or the item is null; the two methods below do the
     * same.
     */
    final void notifyClicked(CarouselItem item) {
        if (itemListener != null && item != null) {
            itemListener.onItemEvent(ItemEvent.CLICKED, item);
        }
    }

    final void notifyCentered(CarouselItem item) {
        if (itemListener != null && item != null) {
            itemListener.onItemEvent(ItemEvent.CENTERED, item);
        }
    }

    final void notifySelected(CarouselItem item) {
        if (itemListener != null && item != null) {
            itemListener.onItemEvent(ItemEvent.SELECTED, item);
        }
    }

    public interface ItemListener {

        void onItemEvent(ItemEvent event, CarouselItem item);

    }

    public enum ItemEvent {

        CENTERED,
        CLICKED,
        SELECTED,
        START_ANIMATION;

        private float value;

        /**
         * The value lives on the single shared enum constant, so each call replaces the value seen
         * by every reference to that constant.
         */
        public final ItemEvent withValue(float value) {
            this.value = value;
            return this;
        }

    }

    /**
     * Works out the centered item again only on frames where its x differs from the last recorded
     * x.
     */
    public final class ItemContainer extends Group {

        float lastX;
        /**
         * Starts at 0, so if item 0 is the first centered item, no CENTERED event fires for it.
         */
        int lastIndex;
        boolean first = true;

        @Override
        public final void act(float delta) {
            super.act(delta);
            float x = getX();
            if (x != lastX) {
                lastX = x;
                // Iterates a copy because toBack and toFront reorder the live child list.
                Array<Actor> children = new Array<Actor>(getChildren());
                // Defaults to the last child in draw order; this needs at least one child, and
                // that child must be a CarouselItem.
                CarouselItem center = (CarouselItem) children.get(children.size - 1);
                // On the first movement only, the first child goes to the back and the default
                // center becomes the selected item.
                if (first) {
                    first = false;
                    children.first().toBack();
                    selectedItem = center;
                }
                // Starts at the container width; the item with the smallest screenX below it wins.
                // If none is below it, the last child stays center while centeredIndex stays 0.
                float centerX = getWidth();
                int centeredIndex = 0;
                for (Actor child : children) {
                    if (child instanceof CarouselItem) {
                        CarouselItem item = (CarouselItem) child;
                        // update runs on each item before its screenX is read.
                        item.update(delta);
                        item.setCentered(false);
                        if (first) {
                            continue;
                        }
                        float cx = ((CarouselItem) child).screenX;
                        if (cx < centerX) {
                            center = (CarouselItem) child;
                            centeredIndex = center.getIndex();
                            centerX = cx;
                        }
                    }
                }
                centeredItem = center;
                // Moved to the front so the centered item draws over its neighbours.
                centeredItem.toFront();
                centeredItem.setCentered(true);
                if (lastIndex != centeredIndex) {
                    notifyCentered(center);
                    lastIndex = centeredIndex;
                }
            }
        }

    }

    /**
     * Fires START_ANIMATION carrying the duration, then finishes on its first act; with no
     * listener it just finishes.
     */
    public final class StartAnimationAction extends Action {

        private CarouselItem item;
        private float duration;

        public StartAnimationAction(CarouselItem item, float duration) {
            this.item = item;
            this.duration = duration;
        }

        @Override
        public final boolean act(float delta) {
            if (item != null) {
                if (itemListener != null && item != null) {
                    itemListener.onItemEvent(ItemEvent.START_ANIMATION.withValue(duration), item);
                }
            }
            return true;
        }

    }


    /**
     * One-shot: it notifies and records the item only if it differs from the current selection, so
     * centering the same item again fires no second SELECTED.
     */
    public final class SelectAction extends Action {

        private CarouselItem item;

        public SelectAction(CarouselItem item) {
            this.item = item;
        }

        @Override
        public final boolean act(float delta) {
            if (item != null && item != selectedItem) {
                notifySelected(item);
                selectedItem = item;
            }
            return true;
        }

    }


    /**
     * On its first act, slides the container so that centeredItem's center lands at the carousel's
     * horizontal middle, then finishes.
     */
    public final class CenterAction extends Action {

        float duration;

        public CenterAction(float duration) {
            this.duration = duration;
        }

        @Override
        public final boolean act(float delta) {
            CarouselItem item = centeredItem;
            Actor container = ActorsCarousel.this.container;
            if (item != null && container != null) {
                // Worked example: carousel width 400, itemX 66 and item width 100 give 200 - 66 -
                // 50 = 84; with the container at x 84, the item's center is at 84 + 66 + 50 = 200.
                float offset = ActorsCarousel.this.getWidth() / 2 - item.itemX - item.getWidth() / 2;
                // Exact float comparison; when the container is already at the offset, no
                // START_ANIMATION fires and selection happens at once.
                if (container.getX() != offset) {
                    // Order matters: listeners get the duration before the move starts, and
                    // SELECTED comes only after the move ends; y is kept as is.
                    container.addAction(
                            Actions.sequence(
                                    new StartAnimationAction(item, duration),
                                    Actions.moveTo(offset, container.getY(), duration),
                                    new SelectAction(item)
                            )
                    );
                } else {
                    container.addAction(new SelectAction(item));
                }
            }
            return true;
        }

    }

}
