package session

/**
 * Counts the number of app sessions.
 */
interface SessionCounter {

    /**
     * Incrementing session number.
     * @return current session number
     */
    fun incrementSessionNumber(): Int
}
