/*
 * Names each app preference by a fixed key and leaves building the typed ValueHolder to subclasses
 * through four factory methods. Every property getter and lookup method calls a factory again on
 * each access, so callers get a fresh holder per read.
 */
package app.prefs.api

import app.promo4.AnalyticsEvent
import app.promo4.TrackableEvent

abstract class PreferenceHolders {

    val appVersion: ValueHolder<Int>
        get() = createIntHolder("app_version")

    /**
     * Delegates through event.obtain(), so a TrackableEvent uses the same limit_counter_ keys as
     * getLimitCounter.
     */
    fun getEventLimitCounter(event: TrackableEvent): ValueHolder<Int> = getLimitCounter(event.obtain())

    fun getLimitCounter(event: AnalyticsEvent): ValueHolder<Int> = createIntHolder("limit_counter_${event.name}")

    val initialAppVersionName: ValueHolder<String?>
        get() = createStringHolder("initial_app_version_name")

    val lastAppResetTime: ValueHolder<Long?>
        get() = createLongHolder("last_app_reset_time_millis")

    fun getLimitActionTimeHolder(limitId: String): ValueHolder<Long> =
        createDurationHolder("limit_action_time_holder_$limitId")

    /**
     * Shares the limit_counter_ prefix with getLimitCounter, so an id equal to an event name
     * reaches the same key.
     */
    fun getLimitCounterById(limitId: String): ValueHolder<Int> =
        createIntHolder("limit_counter_$limitId")

    val userUuid: ValueHolder<String?>
        get() = createStringHolder("user_uuid")

    /**
     * Create [ValueHolder] instance of given type.
     */
    abstract fun createIntHolder(holderName: String): ValueHolder<Int>
    /**
     * See [createIntHolder]
     */
    abstract fun createDurationHolder(holderName: String): ValueHolder<Long>

    /**
     * See [createIntHolder]
     */
    abstract fun createLongHolder(holderName: String): ValueHolder<Long?>

    /**
     * See [createIntHolder]
     */
    abstract fun createStringHolder(holderName: String): ValueHolder<String?>
}
