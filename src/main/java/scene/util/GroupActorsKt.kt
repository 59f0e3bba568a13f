/*
 * Adds the non-null actors to the group; a null receiver does nothing.
 */
package scene.util

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

fun Group?.addActors(vararg actors: Actor?) {
    if (this == null) return
    actors.forEach { if (it != null) addActor(it) }
}
