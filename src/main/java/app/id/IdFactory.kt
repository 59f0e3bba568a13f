/*
 * Makes a new identifier from a random UUID, stamped with the current wall-clock time in
 * milliseconds.
 */
package app.id

import java.util.UUID

class IdFactory {

    fun createId(): DradarioId =
        DradarioId(
            uuid = UUID.randomUUID().toString(),
            timeCreatedInMillis = System.currentTimeMillis()
        )

}
