package app.session

import android.app.Application
import app.session.config.SessionConfig
import provider.SessionNumberProvider
import session.PrefsSessionCounter

/**
 * One session per process start: startSession counts it in the stored session counter, and
 * sessionInfo reads the current session number.
 */
class UserSessionManager(application: Application, sessionConfig: SessionConfig) {

    private val sessionCounter = PrefsSessionCounter(application, sessionConfig.migrationStrategy)

    val sessionInfo: SessionNumberProvider
        get() = sessionCounter

    fun startSession() {
        sessionCounter.incrementSessionNumber()
    }
}
