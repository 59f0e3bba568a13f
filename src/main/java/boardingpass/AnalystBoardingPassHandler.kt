package boardingpass

import analytics4.Analyst
import boardingpass.event.BoardingPassEvent

/**
 * Sends each onboarding funnel step to the analyst.
 */
class AnalystBoardingPassHandler(private val analyst: Analyst) : BoardingPassHandler {
    override fun track(event: BoardingPassEvent) {
        analyst.logEvent(event.eventName, event.params)
    }
}
