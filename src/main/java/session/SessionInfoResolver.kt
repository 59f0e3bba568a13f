package session

/**
 * Tells whether the app runs its first session.
 */
interface SessionInfoResolver {

    val isFirstSession: Boolean
}
