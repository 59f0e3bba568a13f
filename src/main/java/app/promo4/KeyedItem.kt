/*
 * Contract for items that expose a string key as a read-only property.
 */
package app.promo4

interface KeyedItem {
    val key: String
}
