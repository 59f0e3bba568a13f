/*
 * Wraps a map so a key resolves to its value, or null if absent.
 */
package app.evmevo

open class LookupMap<T, V>(private val valueMap: Map<T, V>) {
    fun fromNumber(type: T): V? {
        return valueMap[type]
    }
}
