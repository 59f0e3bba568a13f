package app.events

import analytics5.AnalyticsEvent

/**
 * Reports whether the attribution (conversion) data could be fetched.
 */
class DataFetchedEvent(isDataFetched: Boolean) : AnalyticsEvent {

    override val eventName: String = "attribution_data_fetched"

    override val params: Map<String, String> = mapOf("fetched" to isDataFetched.toString())
}
