/*
 * Passes each DaySessionEvent's key to the analytics sink at most once per UTC day. The filter
 * admits an event only if the last handle time lies on another day; that time is kept in shared
 * preferences, so it survives restarts. handle then logs the key and records the current time.
 */
package app.session

import android.content.Context
import app.analytics4.AnalyticsEventSink
import app.events.AnalyticsEvent
import app.eventhandlers.BaseEventHandler
import java.util.concurrent.TimeUnit

/**
 * Tracks a DaySessionEvent. This event is supposed to occur once per day, then filters itself.
 */
class DaySessionTracker(context: Context, private val logger: AnalyticsEventSink) : BaseEventHandler<DaySessionEvent>() {

    private val preferences = context.getSharedPreferences("sessionDay", 0)

    override val filter: (AnalyticsEvent) -> Boolean = { event -> event is DaySessionEvent && !wasHandledToday }

    private val wasHandledToday: Boolean
        get() {
            val current = TimeUnit.DAYS.toMillis(1)
            // Both times become whole days since the epoch, at 86,400,000 ms per day, so the
            // stored default of 0 counts as day 0.
            return lastHandleTime / current == System.currentTimeMillis() / current
        }

    private var lastHandleTime: Long
        get() = preferences.getLong("sessionDayEventHandleTime", 0)
        set(value) = preferences.edit().putLong("sessionDayEventHandleTime", value).apply()

    override fun handle(event: DaySessionEvent) {
        logger.trackEvent(event.key)
        lastHandleTime = System.currentTimeMillis()
    }

}
