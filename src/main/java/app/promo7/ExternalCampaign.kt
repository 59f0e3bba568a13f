/*
 * Describes a campaign that has a url along with its data, a promo template, a load timeout in
 * seconds and an optional pre-cache step. It returns data through getData and the template through
 * getConfig, which satisfies both provider interfaces.
 */
package app.promo7

import app.promo2.PromoTemplate
import campaign.CampaignConfigProvider
import campaign.CampaignData
import campaign.TimeoutCampaignProvider

/**
 * Equality and hashCode cover all five fields. Instances never equal a LanviTecCampaign holding
 * the same values.
 */
class ExternalCampaign(
        private val data: CampaignData,
        private val promoTemplate: PromoTemplate,
        override val loadTimeoutSeconds: Int,
        override val preCacheStep: Int?,
        val url: String,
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
        return "ExternalCampaign(data=${getData()}, promoTemplate=${getConfig()}, loadTimeoutSeconds=$loadTimeoutSeconds, preCacheStep=$preCacheStep, url=$url)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExternalCampaign) return false

        if (getData() != other.getData()) return false
        if (getConfig() != other.getConfig()) return false
        if (loadTimeoutSeconds != other.loadTimeoutSeconds) return false
        // preCacheStep is nullable; two nulls count as equal, and in hashCode a null contributes
        // 0.
        if (preCacheStep != other.preCacheStep) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = getData().hashCode()
        result = 31 * result + getConfig().hashCode()
        // Int fields are added directly; for example, data hash h, template hash t and timeout 5
        // give 31*(31*h+t)+5 before the last two steps, and Int overflow wraps around.
        result = 31 * result + loadTimeoutSeconds
        result = 31 * result + (preCacheStep?.hashCode() ?: 0)
        result = 31 * result + url.hashCode()
        return result
    }

}
