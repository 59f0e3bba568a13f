package offerwall

import analytics4.Analyst

/**
 * Logs "offerwall_shown" events to an {@link Analyst}.
 */
internal class OfferwallShownLogger(private val analyst: Analyst) {

    /**
     * Sends a fixed event name and is called once per OfferwallViewModel.logOfferwallShown call.
     */
    fun logOfferwallShown() {
        analyst.logSimpleEvent("offerwall_shown")
    }
}
