/*
 * Keeps up to capacity obtained objects tracked in the order they were obtained. Obtaining past
 * that limit first frees the oldest one. For example, with the default 16, the 17th obtain frees
 * the first object before taking a new one.
 */
package screens

import com.badlogic.gdx.utils.Array

public abstract class ObjectPool<T>(
    private val capacity: Int = 16
) : UniqueObjectPool<T>() {
    private val objects: Array<T?> = Array(capacity)

    fun clear2() {
        freeAll(objects)
    }

    fun getObjects(): Array<T?> {
        return objects
    }

    override fun free(entity: T?) {
        if (entity == null) return
        if (objects.contains(entity, true)) {
            // obtain never adds an object twice, so one successful removal drops it from tracking.
            while (!objects.removeValue(entity, true)) {
            }
        }
        super.free(entity)
    }

    override fun obtain(): T? {
        // Once the tracked objects reach capacity, the oldest one is returned to the pool.
        if (objects.size >= capacity) {
            // add appends to the end, so first() is the object obtained earliest.
            free(objects.first())
        }
        val o = super.obtain()

        // The identity check stops an object from being tracked twice when the base pool hands
        // back one it still lists.
        if (!objects.contains(o, true)) {
            objects.add(o)
        }

        return o
    }

}
