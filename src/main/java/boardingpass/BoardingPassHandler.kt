package boardingpass

import boardingpass.event.BoardingPassEvent

/**
 * Follows the user through the onboarding funnel, one event per step.
 */
interface BoardingPassHandler {
    fun track(event: BoardingPassEvent)
}
