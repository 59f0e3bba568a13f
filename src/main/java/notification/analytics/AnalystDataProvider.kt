/*
 * Exposes the AnalystData that notification analytics events are built from.
 */
package notification.analytics

interface AnalystDataProvider {
    val analystData: AnalystData
}
