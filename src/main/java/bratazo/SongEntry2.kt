/*
 * Adapts an Item into a song entry, copying its values once at construction; equality and hashing
 * use only the id.
 */
package bratazo

import app.chord2.Item

class SongEntry2(item: Item) : SongEntry {
    override val id: String = item.id.toString()
    override val displayName: String = item.name
    val isAvailable: Boolean = item.isLocked && !item.isSelected
    val isFavorite: Boolean = item.isVisible

    override fun equals(other: Any?): Boolean {
        if (other is SongEntry2) {
            return id == other.id
        }
        return false
    }

    override fun hashCode(): Int = id.hashCode()
}
