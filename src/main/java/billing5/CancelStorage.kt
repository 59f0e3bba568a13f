/*
 * Describes a cancelled purchase: its key, cancellation and restore flags, and a reset.
 */
package billing5

interface CancelStorage {
    var isRestoreNeeded: Boolean
    val cancelKey: String
    fun clear()
    val isCancelled: Boolean
}
