/*
 * Holds the settings for AppsFlyerAnalytics; only id is required, and the rest default to a no-op
 * listener, a default filter and no domains.
 */
package app.analytics8

import analytics4.EventFilter

class AppsFlyerAnalystParams(
        val id: String,
        val conversionListener: NoOpConversionListener = NoOpConversionListener(),
        val additionalEventFilter: EventFilter = DefaultEventFilter(),
        val brandedDomains: Array<String> = emptyArray()
)
