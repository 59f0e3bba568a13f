/*
 * A single-method source of values of type T, read through get.
 */
package app.chords3

interface Provider<T> {

    fun get(): T
}
