package app.analytics6

import analytics.session.SessionStartEvent
import analytics.session.SessionStartTracker
import android.app.Application
import app.analytics4.AnalyticsEventSink
import app.attribution3.InstallSourceLogger
import app.attribution3.SessionEvent
import app.eventhandlers.BaseEventHandler
import app.events.AnalyticsEvent
import app.session.DaySessionEvent
import app.session.DaySessionTracker
import app.session.UserSessionManager
import eventhandling.EventHandler

/**
 * The event handlers of the user's sessions: each session start goes to them as a session start
 * event, a day session event and an install source session event, and they report through the sink.
 */
class SessionAwareEventSink(
    private val logger: AnalyticsEventSink,
    private val userSessionManager: UserSessionManager
) : EventHandler {

    private val handlers = mutableListOf<BaseEventHandler<*>>()
    private var enabled = false

    override fun start(application: Application, config: EventHandler.Config) {
        enabled = config.enabled
        handlers += SessionStartTracker(logger)
        handlers += DaySessionTracker(application, logger)
        handlers += InstallSourceLogger(application, logger)
        userSessionManager.addSessionStartListener { sessionNumber ->
            dispatch(SessionStartEvent(sessionNumber))
            dispatch(DaySessionEvent())
            dispatch(SessionEvent(sessionNumber))
        }
    }

    override fun dispatch(event: AnalyticsEvent) {
        if (enabled) handlers.forEach { it.onEvent(event) }
    }
}
