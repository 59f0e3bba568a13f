/*
 * Pairs campaign data with a promo template, a load timeout in seconds and an optional pre-cache
 * step, and serves as both a config provider and a timeout provider. It has no url, so it holds
 * four of the five fields a LanviTecCampaign holds.
 */
package app.promo7

import app.promo2.PromoTemplate
import campaign.CampaignConfigProvider
import campaign.CampaignData
import campaign.TimeoutCampaignProvider

class NotificationCampaign(
        private val data: CampaignData,
        private val promoTemplate: PromoTemplate,
        override val loadTimeoutSeconds: Int,
        override val preCacheStep: Int?
) :
        CampaignConfigProvider,
        TimeoutCampaignProvider {

    override fun getData(): CampaignData {
        return data
    }

    override fun getConfig(): PromoTemplate {
        return promoTemplate
    }

    override fun toString(): String {
        return "NotificationCampaign(data=${getData()}, promoTemplate=${getConfig()}, loadTimeoutSeconds=$loadTimeoutSeconds, preCacheStep=$preCacheStep)"
    }

    /**
     * Matches only other NotificationCampaign instances, even when another provider type holds the
     * same four values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationCampaign) return false

        if (getData() != other.getData()) return false
        if (getConfig() != other.getConfig()) return false
        if (loadTimeoutSeconds != other.loadTimeoutSeconds) return false
        if (preCacheStep != other.preCacheStep) return false

        return true
    }

    override fun hashCode(): Int {
        var result = getData().hashCode()
        result = 31 * result + getConfig().hashCode()
        result = 31 * result + loadTimeoutSeconds
        // A null preCacheStep counts as 0 in the hash, while equals still tells null apart from 0.
        result = 31 * result + (preCacheStep?.hashCode() ?: 0)
        return result
    }


}
