package analytics.session

import event.AnalyticsEvent

/**
 * sessionNumber is matched against the milestone list in SessionStartTracker.
 */
data class SessionStartEvent(val sessionNumber: Int) : AnalyticsEvent
