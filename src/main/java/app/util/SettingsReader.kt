/*
 * Read-only view of the full-screen ad impression count from the counters.
 */
package app.util

import app.adsession.AdImpressionCounters

internal class SettingsReader(
    private val preferences: AdImpressionCounters
) {

    val storedValue: Int
        get() = preferences.fullScreenAdImpressionsCount
}
