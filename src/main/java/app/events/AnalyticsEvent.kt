package app.events

/**
 * An event of the app that the analytics event handlers react to (see app.eventhandlers).
 */
interface AnalyticsEvent
