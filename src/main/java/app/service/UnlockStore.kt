/*
 * Stores an unlock flag per song id, which setUnlocked can turn on or off.
 */
package app.service

interface UnlockStore {

    fun isUnlocked(songId: Int): Boolean

    fun setUnlocked(songId: Int, unlock: Boolean)

}
