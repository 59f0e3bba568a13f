/*
 * Connects touch input to a Carousel. The content group gets fling, pan and touchUp handling and
 * each item gets tap handling, and every gesture becomes an action sequence built from the
 * carousel's scroll, move, snap and select actions. The carousel's suppressTap flag and the
 * listener's own flung flag decide whether a finished touch still needs a snap.
 */
package app.ui.actors;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;

class CarouselGestures {

    /**
     * Only ItemGroup and CarouselItem actors get listeners; any other actor is left unchanged.
     */
    static void attach(final Actor actor, final Carousel carousel) {
        if (actor instanceof Carousel.ItemGroup) {
            final Carousel.ItemGroup group = (Carousel.ItemGroup) actor;
            group.addListener(new ActorGestureListener() {

                // Set by a fling so that the touchUp ending the same gesture does not snap again.
                boolean flung;

                @Override
                public void fling(InputEvent event, float vx, float vy, int button) {
                    // Uses the raw velocity only for its sign, sets the next item as centred and
                    // lets a SnapAction on the carousel move the content to it.
                    if (carousel.selectionMode) {
                        flung = true;
                        CarouselItem target = carousel.findTargetItem(new Array<>(group.getChildren()), vx);
                        if (target != null) {
                            carousel.centeredItem = target;
                            carousel.addAction(carousel.createSnapAction(0.2f));
                        }
                    } else {
                        // A slower fling is ignored here, so touchUp snaps to the nearest item
                        // instead.
                        if (Math.abs(vx) > 100) {
                            // Cancels pending pan moves and any earlier scroll so they do not
                            // fight the new one.
                            group.clearActions();
                            flung = true;

                            // The shift goes against the swipe and is clamped: vx = -2000 gives
                            // 1200, while vx = 800 gives -800, clamped to -400 and halved below to
                            // -200.
                            float dx = MathUtils.clamp(-1 * vx, -400f, 1200f);

                            if (dx < 0) {
                                dx /= 2;
                            }

                            CarouselItem target = carousel.findTargetItem(new Array<>(group.getChildren()), dx);
                            if (target != null) {
                                float x = carousel.getWidth() / 2;
                                float tx = x - (target.baseX + target.getWidth() / 2);
                                // Duration grows with the share of content width to travel, so
                                // moving 182 over a width of 364 takes 0.75 s.
                                float speed = 0.25f + Math.abs(group.getX() - tx) / group.getWidth();

                                // The final snap re-centres on whichever item ItemGroup reports
                                // when the move ends, then selects it.
                                group.addAction(Actions.sequence(
                                        carousel.createScrollAction(target, speed),
                                        Actions.moveTo(tx, group.getY(), speed, Interpolation.pow2Out),
                                        carousel.createSnapAction(0.2f))
                                );
                            }
                        }
                    }
                }

                @Override
                public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                    if (!carousel.selectionMode) {
                        // Each drag delta becomes a short 0.1 s move to smooth the motion.
                        group.addAction(Actions.moveBy(deltaX, 0, 0.1f));
                    }
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // A plain release snaps to the nearest item; after a fling or an item tap,
                    // both flags are reset instead.
                    if (!flung && !carousel.suppressTap) {
                        group.addAction(carousel.createSnapAction(0.05f));
                    } else {
                        carousel.suppressTap = false;
                        flung = false;
                    }
                }
            });
        } else if (actor instanceof CarouselItem) {
            final CarouselItem item = (CarouselItem) actor;
            item.addListener(new ActorGestureListener() {

                @Override
                public void tap(InputEvent event, float x, float y, int count, int button) {
                    // Tells the content's touchUp to skip its snap for this touch.
                    carousel.suppressTap = true;
                    if (item.isActive()) {
                        carousel.notifyClicked(item);
                    } else {
                        // A tap on an item that is not centred scrolls it to the middle instead of
                        // reporting a click.
                        animateToItem(item, carousel, 0.3f);
                    }
                }
            });
        }
    }

    /**
     * The parent is the content group, and its actions are cleared first. The target offset is the
     * one SnapAction computes, and the sequence ends in a selection rather than a snap.
     */
    static void animateToItem(CarouselItem item, Carousel carousel, float speed) {
        Actor itemGroup = item.getParent();
        itemGroup.clearActions();
        itemGroup.addAction(
                Actions.sequence(carousel.createScrollAction(item, speed),
                        Actions.moveTo((carousel.getWidth() / 2) - item.baseX - (item.getWidth() / 2), itemGroup.getY(), speed, Interpolation.pow2Out), carousel.createSelectAction(item))

        );
    }
}
