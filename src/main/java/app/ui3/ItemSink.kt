/*
 * A generic single-method consumer that accepts one item of type T.
 */
package app.ui3

interface ItemSink<T> {
    fun accept(item: T)
}
