/*
 * Holds campaign data with a load timeout in seconds and an optional pre-cache step, with no
 * template or url. Equality compares all three values, and hashCode mixes them in the same order.
 */
package app.promo7

import campaign.CampaignData
import campaign.TimeoutCampaignProvider

class InterstitialCampaign(
        private val data: CampaignData,
        override val loadTimeoutSeconds: Int,
        override val preCacheStep: Int?
) :
TimeoutCampaignProvider {
    override fun getData(): CampaignData {
        return data
    }

    override fun toString(): String {
        return "InterstitialCampaign(data=${getData()}, loadTimeoutSeconds=$loadTimeoutSeconds, preCacheStep=$preCacheStep)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterstitialCampaign) return false

        if (getData() != other.getData()) return false
        if (loadTimeoutSeconds != other.loadTimeoutSeconds) return false
        if (preCacheStep != other.preCacheStep) return false

        return true
    }

    override fun hashCode(): Int {
        var result = getData().hashCode()
        result = 31 * result + loadTimeoutSeconds
        // A null preCacheStep adds 0, as a step of 0 does, so the two hash alike and only equals
        // tells them apart.
        result = 31 * result + (preCacheStep?.hashCode() ?: 0)
        return result
    }


}
