package ui.util

class CyclicList<E> constructor(collection: Collection<E>) : ArrayList<E>(collection) {

    /**
     * Starts before the first element, so the first next() returns index 0.
     */
    private var position = -1

    // Indices past the end wrap back to the first element.
    private fun wrapIndex(index: Int) = if (index < size) index else 0

    fun next(): E {
        position = wrapIndex(position + 1)
        // On an empty list there is no element, so this throws.
        return get(position)
    }

    /**
     * With size 3, get(5) returns element 0, not element 2.
     */
    override fun get(index: Int): E {
        return super.get(wrapIndex(index))
    }
}
