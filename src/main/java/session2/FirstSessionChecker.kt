/*
 * Reports a first session when the provided session count is zero, and reads the count again on
 * each check.
 */
package session2

import app.chords2.SessionNumberProvider
import session.SessionInfoResolver

internal class FirstSessionChecker(
        private val sessionNumberResolver: SessionNumberProvider
) : SessionInfoResolver {

    override val isFirstSession: Boolean
        get() = getSessionNumber() == 0

    fun getSessionNumber(): Int {
        return sessionNumberResolver.count
    }
    
}
