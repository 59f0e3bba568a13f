/*
 * Returns a new list sorted by ascending CarouselItem index and leaves the input Array unchanged.
 */
package app.ui.actors

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Array

object ActorsSorter {

    fun sortByOrder(items: Array<Actor>): List<Actor> {
        // Each element must be a CarouselItem, or the cast throws. The sort is stable, so items
        // with equal indexes keep their input order.
        return items.sortedWith(Comparator { item01: Actor, item02: Actor ->
            compareValues((item01 as CarouselItem).index, (item02 as CarouselItem).index)
        })
    }
}
