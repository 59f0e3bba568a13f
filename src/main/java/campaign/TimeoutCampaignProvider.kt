package campaign

/**
 * Adds a load timeout, measured in seconds, to the campaign provider.
 */
interface TimeoutCampaignProvider : CampaignProvider {

    /** @return time out in seconds */
    val loadTimeoutSeconds: Int
}
