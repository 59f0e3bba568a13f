/*
 * Wraps campaign data with a free-form type string and a parameter map. Equality compares all
 * three fields, and hashCode combines them with the usual 31 multiplier, so equal campaigns hash
 * equally.
 */
package app.promo7

import campaign.CampaignData
import campaign.CampaignProvider

class CustomCampaign(
        private val data: CampaignData,
        val customType: String,
        val customParams: Map<String, Any?>,
) : CampaignProvider {
    override fun getData(): CampaignData {
        return data
    }

    override fun toString(): String {
        return "CustomCampaign(data=${getData()}, customType=$customType, customParams=$customParams)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomCampaign) return false

        if (getData() != other.getData()) return false
        if (customType != other.customType) return false
        // Map equality compares entries, so insertion order and the concrete map class do not
        // affect the result.
        if (customParams != other.customParams) return false

        return true
    }

    override fun hashCode(): Int {
        var result = getData().hashCode()
        result = 31 * result + customType.hashCode()
        result = 31 * result + customParams.hashCode()
        return result
    }


}
