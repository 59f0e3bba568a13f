/*
 * A plain holder that implements AnalyticsEvent with a fixed name and parameter map.
 */
package analytics5

class SimpleAnalyticsEvent(

    override val eventName: String,

    override val params: Map<String, String>
) : AnalyticsEvent
