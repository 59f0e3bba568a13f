/*
 * Three mutable integer counters for ad sessions and impressions.
 */
package app.adsession

internal interface AdImpressionCounters {
    var sessionNumber: Int
    var fullScreenAdImpressionsCount: Int
    var interstitialImpressionsCountInSession: Int
}
