/*
 * Moves actors horizontally to match the side pillar offset from CameraAnchor, using the
 * viewport's width and align flags. alignOutward mirrors each actor across the width and then
 * shifts it by the offset, while alignInward shifts actors in place. With the left or right flag,
 * actors on one half move by twice the offset. With neither flag, both halves move by the offset
 * in opposite directions.
 */
package screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import layout.ActorModel;

public class ActorAligner {
    private final ActorModel viewport;
    private final CameraAnchor anchor;

    public ActorAligner(ActorModel viewport, CameraAnchor anchor) {
        this.viewport = viewport;
        this.anchor = anchor;
    }

    /**
     * Mirrors each actor as width minus x minus actor width. For example, x=10 and width 20 in a
     * 100-wide viewport gives 70. The offset is then applied according to the half the actor
     * started in.
     */
    private void alignOutward(int alignFlags, Actor... actors) {
        boolean left = (alignFlags & Align.left) != 0;
        boolean right = (alignFlags & Align.right) != 0;

        float offsetX = anchor.getPillarOffset();
        float width = viewport.getWidth();
        float x;

        // If both flags are set, left takes precedence.
        if (left) {
            for (Actor actor : actors) {
                x = width - actor.getX() - actor.getWidth();
                // The half is judged from the position before mirroring, so an actor that starts
                // left of center is shifted after landing on the right.
                if (actor.getX() < width * 0.5f) {
                    actor.setX(x - offsetX * 2.0f);
                } else {
                    actor.setX(x);
                }
            }
        } else if (right) {
            for (Actor actor : actors) {
                x = width - actor.getX() - actor.getWidth();
                if (actor.getX() < width * 0.5f) {
                    actor.setX(x);
                } else {
                    actor.setX(x + offsetX * 2.0f);
                }
            }
        } else {
            for (Actor actor : actors) {
                x = width - actor.getX() - actor.getWidth();
                if (actor.getX() < width * 0.5f) {
                    actor.setX(x - offsetX);
                } else {
                    actor.setX(x + offsetX);
                }
            }
        }
    }

    /**
     * Shifts actors without mirroring. With the left flag, width 100 and offset 10, an actor at
     * x=60 moves to 40, while one at x=30 stays where it is.
     */
    private void alignInward(int alignFlags, Actor... actors) {
        boolean left = (alignFlags & Align.left) != 0;
        boolean right = (alignFlags & Align.right) != 0;

        float offsetX = anchor.getPillarOffset();
        float width = viewport.getWidth();
        float x;

        if (left) {
            for (Actor actor : actors) {
                x = actor.getX();
                if (x > width * 0.5f) {
                    actor.setX(x - offsetX * 2.0f);
                }
            }
        } else if (right) {
            for (Actor actor : actors) {
                x = actor.getX();
                if (x < width * 0.5f) {
                    actor.setX(x + offsetX * 2.0f);
                }
            }
        } else {
            for (Actor actor : actors) {
                x = actor.getX();
                // Left-half actors move right and the others move left, both by the offset. An
                // actor exactly at the center counts as right-half.
                if (x < width * 0.5f) {
                    actor.setX(x + offsetX);
                } else {
                    actor.setX(x - offsetX);
                }
            }
        }
    }

    /**
     * A null varargs array is rejected. false runs alignInward and true runs alignOutward, both
     * with the viewport's align flags.
     */
    public void alignActors(boolean inward, Actor... actors) {
        if (actors == null) {
            throw new IllegalArgumentException("actors can not be null");
        } else if (!inward) {
            alignInward(viewport.getAlign(), actors);
        } else {
            alignOutward(viewport.getAlign(), actors);
        }
    }
}
