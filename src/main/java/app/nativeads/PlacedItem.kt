/*
 * Common shape for items ordered into a placement list: a mutable position plus source and title.
 */
package app.nativeads

interface PlacedItem {
    var position: Int
    val source: String
    val title: String
}
