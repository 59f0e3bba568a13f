/*
 * Moves a child actor so its centre sits at its parent's centre, using both actors' sizes.
 */
package app.ui.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorCentering {

    public static void centerInParent(Actor parent, Actor child) {
        child.setPosition(parent.getWidth() / 2 - child.getWidth() / 2, parent.getHeight() / 2 - child.getHeight() / 2);
    }
}
