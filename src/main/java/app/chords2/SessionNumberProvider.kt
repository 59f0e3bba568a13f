package app.chords2

import ads.AppInfo2
import sessioninfo.SessionCount
import sessions.SessionCounter

class SessionNumberProvider(
    private val sessionNumberProvider: SessionCounter
) : SessionCount, AppInfo2 {

    /**
     * Reads the counter on every access. The value is never cached.
     */
    override val count: Int
        get() = sessionNumberProvider.count()
}
