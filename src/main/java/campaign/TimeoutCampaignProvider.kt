package campaign

/**
 * Adds a load timeout, measured in seconds, to the campaign provider.
 */
interface TimeoutCampaignProvider : CampaignProvider {

    /** @return time out in seconds */
    val loadTimeoutSeconds: Int

    /** @return how many events ahead the promo is loaded, or null */
    val preCacheStep: Int?
}
