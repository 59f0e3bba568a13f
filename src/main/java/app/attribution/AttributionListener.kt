/*
 * Turns conversion callbacks into a DataFetchedEvent and, on usable data, an AttributionData. Both
 * callbacks send the event first: false on failure, or whether the map was non-null on success. A
 * non-null map is classified by its af_status value, flattened to strings with "null" entries
 * removed, and passed to the AttributionDataSource, whose subscribers then see it.
 */
package app.attribution

import analytics4.AnalyticsEventSink
import app.analytics8.NoOpConversionListener
import app.attribution2.AttributionData
import app.events.DataFetchedEvent

/*
   AttributionListener reacts to conversion data callbacks, reports whether data was fetched
   and stores the resulting attribution.
 */
class AttributionListener(
    private val attributionDataSource: AttributionDataSource,
    private val delayedAnalyticsSender: AnalyticsEventSink
) : NoOpConversionListener() {
    private fun getStringValue(
        map: Map<String, Any>,
        key: String
    ): String {
        // A missing key or null value becomes the string "null" through Kotlin's nullable
        // toString.
        return map.get(key).toString()
    }

    private fun toStringMap(map: Map<String, Any>): Map<String, String> {
        // The cast to Any? lets a null value that slipped into the map become "null" here instead
        // of throwing.
        return map.mapValues { (it.value as Any?).toString() }
    }

    private fun organicLabel(afStatus: String): String {
        // Case-insensitive, so "Organic" gives "organic"; any other text, including "null" for a
        // missing af_status, gives "non-organic".
        return if (afStatus.equals("organic", ignoreCase = true)) {
            "organic"
        } else {
            "non-organic"
        }
    }

    private fun sendFetchResult(isDataFetched: Boolean) {
        delayedAnalyticsSender.sendEvent(DataFetchedEvent(isDataFetched))
    }

    override fun onConversionDataFail(errorMessage: String?) {
        super.onConversionDataFail(errorMessage)
        sendFetchResult(false)
    }

    /**
     * A null map is reported as not fetched, and nothing is stored, as for a failed fetch.
     */
    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        // Sent before the null check, so a null map is reported as well.
        sendFetchResult(conversionData != null)
        val safeData: Map<String, Any> = conversionData ?: return
        val rawStatus = getStringValue(safeData, "af_status")
        val organicStatus = organicLabel(rawStatus)

        // Example: {"af_status":"Organic","campaign":null,"n":5} gives
        // {"af_status":"Organic","n":"5"}. af_status stays in the map with its raw value, and a
        // real string value "null" is dropped too.
        val filteredStrings: Map<String, String> = toStringMap(safeData)
            .filter { it.value != "null" }

        attributionDataSource.storeAttribution(
            AttributionData(
                organicStatus,
                filteredStrings
            )
        )
    }

    companion object
}
