/*
 * Holds the fixed header map that InhouseAnalyst hands to the Amplitude client during init.
 */
package analytics2

internal object RequestHeaders {

    val headers: Map<String, String>
        get() = HEADERS

    private val HEADERS = mapOf(
        "Content-Type" to "application/x-www-form-urlencoded",
        "topic" to "events"
    )
}
