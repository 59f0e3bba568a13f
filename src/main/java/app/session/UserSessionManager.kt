package app.session

import android.app.Application
import app.session.config.SessionConfig
import provider.SessionNumberProvider
import session.PrefsSessionCounter

/**
 * One session per process start: startSession counts it in the stored session counter and tells
 * the session listeners its number; sessionInfo reads the current session number.
 */
class UserSessionManager(application: Application, sessionConfig: SessionConfig) {

    private val sessionCounter = PrefsSessionCounter(application, sessionConfig.migrationStrategy)
    private val sessionStartListeners = mutableListOf<(Int) -> Unit>()

    val sessionInfo: SessionNumberProvider
        get() = sessionCounter

    fun addSessionStartListener(listener: (Int) -> Unit) {
        sessionStartListeners += listener
    }

    fun startSession() {
        val sessionNumber = sessionCounter.incrementSessionNumber()
        sessionStartListeners.forEach { it(sessionNumber) }
    }
}
