/*
 * Holds an identifier string with its creation time; only this module can construct one.
 */
package app.id

data class DradarioId internal constructor(private val uuid: String, val timeCreatedInMillis: Long){

    fun getId(): String = uuid

}
