package screens;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Pool that prevents recycling of the same object twice, tracking pooled objects by their {@code hashCode()}.
 * It does not check against adding non-pooled objects to the pool.
 *
 * @param <T> the type of {@link Object} to be pooled, has to be unique by implementing {@code hashCode()} method.
 * @see Pool
 */
public abstract class UniqueObjectPool<T> extends Pool<T> {

    /**
     * Tracks hashCode values, not identities: two distinct objects with equal hashes count as one.
     * The second is then only reset and never pooled.
     */
    private Set<Integer> pooledHashes = new HashSet<>();

    /**
     * Creates a pool with an initial capacity of 16 and no maximum.
     *
     * @see {@link Pool#Pool()}
     */
    public UniqueObjectPool() {
        this(16, Integer.MAX_VALUE);
    }

    /**
     * Creates a pool with the specified initial capacity and maximum.
     *
     * @param initialCapacity The initial size of the array supporting the pool.
     * @param max             The maximum number of free objects to store in this pool.
     * @see {@link Pool#Pool(int, int)}
     */
    public UniqueObjectPool(int initialCapacity, int max) {
        super(initialCapacity, max);
    }

    /**
     * Removes all free objects from this pool.
     *
     * @see {@link Pool#clear()}
     */
    @Override
    public void clear() {
        super.clear();
        pooledHashes.clear();
    }

    /**
     * Puts the specified object in the pool, making it eligible to be returned by {@link #obtain()}. If the object
     * already exists in the pool, it is only {@link #reset(Object) reset}.
     *
     * @param object The object to be pooled
     * @see {@link Pool#free(Object)}
     * @see {@link #freeAll(Array)}
     * @see #obtain()
     * @see #reset(Object)
     */
    @Override
    public void free(T object) {
        // Set.add returns false for a hash already present, so a repeated free only resets the
        // object.
        if (!pooledHashes.add(object.hashCode()))
            super.reset(object);
        else
            super.free(object);
    }

    /**
     * Puts the specified objects in the pool. Objects already contained by this pool are removed from the
     * specified array and not freed again.
     *
     * @see {@link Pool#freeAll(Array)}
     * @see #free(Object)
     */
    @Override
    public void freeAll(Array<T> objects) {
        // The caller's array is modified. Duplicates inside the same array are also removed,
        // keeping only the first.
        for (Iterator<T> iterator = objects.iterator(); iterator.hasNext(); ) {
            T object = iterator.next();
            if (!pooledHashes.add(object.hashCode()))
                iterator.remove();
        }
        super.freeAll(objects);
    }

    /**
     * Returns an object from this pool. The object may be new (from {@link #newObject()}) or reused (previously {@link #free(Object)
     * freed}).
     *
     * @see {@link Pool#obtain()}
     */
    @Override
    public T obtain() {
        T t = super.obtain();
        // Drops the hash so the obtained object can be freed again later.
        if (t != null)
            pooledHashes.remove(t.hashCode());
        return t;
    }

}
