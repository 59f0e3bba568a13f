/*
 * Lists the kinds of promo a campaign can show.
 */
package campaign

enum class CampaignType {
    INTERSTITIAL,
    EXTERNAL,
    CROSS_PROMO,
    SUBSCRIPTION,
    RATE_REQUEST_CUSTOM,
    RATE_REQUEST_NATIVE,
    CUSTOM,
    NOTIFICATION
}
