package eventhandling

import android.app.Application
import app.events.AnalyticsEvent

/**
 * Runs the analytics event handlers: start sets them up for the application, dispatch hands an
 * event to them.
 */
interface EventHandler {

    fun start(application: Application, config: Config)

    fun dispatch(event: AnalyticsEvent)

    /**
     * While enabled is false, dispatched events are dropped.
     */
    class Config(val enabled: Boolean)
}
