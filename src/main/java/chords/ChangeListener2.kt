package chords

/**
 * A list of items that can be read whole and changed one item at a time.
 */
interface ChangeListener2<T> {
    fun add(data: T)
    fun remove(data: T)
    fun get(): List<T>
}
