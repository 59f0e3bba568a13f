/*
 * Exposes the session counter as AppInfo2. count asks the counter again on every read instead of
 * caching.
 */
package app.chords2

import ads.AppInfo2
import provider.SessionNumberProvider as SessionCounter

class SessionNumberProvider(
    private val sessionNumberProvider: SessionCounter
) : AppInfo2 {

    override val count: Int
        get() = sessionNumberProvider.getSessionNumber()
}
