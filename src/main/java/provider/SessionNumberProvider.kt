package provider

/**
 * Number of the current app session, counted from the first one.
 */
interface SessionNumberProvider {

    fun getSessionNumber(): Int
}
