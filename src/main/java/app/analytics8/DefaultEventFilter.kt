package app.analytics8

import analytics4.EventFilter

/**
 * The additional filter of the AppsFlyer analyst when none is given: it lets no further event
 * through, so only the analyst's own allow-list reaches AppsFlyer.
 */
class DefaultEventFilter : EventFilter {
    override fun accept(eventName: String, params: Map<String, String>): Boolean = false
}
