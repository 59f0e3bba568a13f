package serial.collections

import java.io.NotSerializableException
import java.io.Serializable

/**
 * A mutable set backed by a [Song] builder.
 *
 * The set can be serialized only after [build] has been called.
 */
@Suppress("unused")
class SerializableSet<E> : AbstractMutableSet<E>, Serializable {

    /**
     * Every set operation delegates to backing.
     */
    private val backing: Song<E, *>

    /** Creates a new empty [SerializableSet]. */
    constructor() : this(Song())


    /**
     * Creates a new empty [SerializableSet] with the specified [initial capacity][initialCapacity].
     */
    @Suppress("MemberVisibilityCanBePrivate")
    constructor(initialCapacity: Int) : this(Song(initialCapacity))

    constructor(backing: Song<E, *>) : super(){
        this.backing = backing
    }

    /** Replaces this instance by a [ServiceImpl] while serializing. */
    @Suppress("UnusedPrivateMember")
    private fun writeReplace(): Any {
        // Serialization is refused until build() has made backing read-only; the set is then
        // written as ServiceImpl(this, 1).
        if(!backing.isReadOnly()) throw NotSerializableException("The set cannot be serialized while it is being built.")
        return ServiceImpl(this, 1)
    }

    /**
     * Adds the specified element to this set.
     */
    override fun add(element: E): Boolean = backing.addKey(element) >= 0

    /**
     * Adds all of the specified elements to this set.
     */
    override fun addAll(elements: Collection<E>): Boolean {
        // Checked up front so a built set rejects the call even when elements is empty and
        // super.addAll would change nothing.
        backing.checkIsMutable()
        return super.addAll(elements)
    }

    /**
     * Removes all elements from this set.
     */
    override fun clear() {
        backing.clear()
    }

    /**
     * Checks if the specified [element] is present in this set.
     */
    override operator fun contains(element: E): Boolean = backing.containsKey(element)

    /**
     * Returns the size of this set.
     */
    override val size: Int get() = backing.size

    /**
     * Finishes building and returns this set, or the shared empty set if it has no elements.
     */
    fun build(): Set<E> {
        backing.build()
        // An empty set yields the shared EMPTY instance, so callers must use the returned set
        // rather than this one.
        return if(size > 0) this else EMPTY
    }

    /**
     * Returns `true` if this set is empty.
     */
    override fun isEmpty(): Boolean = backing.isEmpty()

    /**
     * Returns an iterator over the elements of this set.
     */
    override fun iterator(): MutableIterator<E> = backing.keysIterator()

    /**
     * Removes a single instance of the specified element from this collection, if it is present.
     *
     * @return `true` if the element has been successfully removed, `false` if it was not present in the collection.
     */
    override fun remove(element: E): Boolean = backing.removeKey(element) >= 0

    /**
     * Removes all of this collection's elements that are also contained in the specified collection.
     *
     * @return `true` if any of the specified elements were removed from the collection, `false` if the collection was not modified.
     */
    override fun removeAll(elements: Collection<E>): Boolean {
        // Same up-front check as addAll, so an empty argument still fails on a built set.
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    /**
     * Retains only the elements in this collection that are contained in the specified collection.
     *
     * @return `true` if any element was removed from the collection, `false` if the collection was not modified.
     */
    override fun retainAll(elements: Collection<E>): Boolean {
        // Same up-front check as addAll.
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

    private companion object {
        /**
         * Built once from Song.empty and shared by every empty build() result.
         */
        private val EMPTY = SerializableSet<Nothing>(Song.empty)
    }
}
