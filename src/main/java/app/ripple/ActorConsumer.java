/*
 * Single-method callback that receives one scene2d Actor for the caller to act on.
 */
package app.ripple;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ActorConsumer {
    void accept(Actor actor);
}
