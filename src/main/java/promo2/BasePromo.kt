/*
 * Holds the fields every promo subtype shares, all read once at construction from the
 * PromoConfig's campaign and handler lists. Subclasses pass their PromoType and add fields
 * specific to their creative.
 */
package promo2

import android.net.UrlQuerySanitizer
import campaign.CampaignProvider
import app.promo7.LanviTecCampaign
import com.dradario.custompromos.promos.promo.PromoType

internal abstract class BasePromo(override val promoType: PromoType, private val promoConfigData: PromoConfig) : DataPromo {

    private val campaign = promoConfigData.campaign
    private val appId = campaign.getData().name
    private val handlers = promoConfigData.promoHandlers
    private val limitHandlers = promoConfigData.promoLimitHandlers
    private val timeoutSeconds = campaign.getData().cardinality

    override val promoData = campaign.getData().targetUsers
    override val name = appId
    override val actions = handlers
    override val rules = limitHandlers
    override val version = timeoutSeconds
    override val params = buildParams(campaign)

    /**
     * Returns null when the URL has no id query parameter.
     */
    private fun extractAppId(appStoreUrl: String): String? =
            UrlQuerySanitizer(appStoreUrl).getValue("id")

    private fun extractRecipientApp(campaign: CampaignProvider): String? {
        return if (campaign is LanviTecCampaign) {
            extractAppId(appStoreUrl = campaign.url)
        } else {
            null
        }
    }

    /**
     * Always sets campaign_slug. It adds recipient_app only for a LanviTecCampaign whose URL
     * carries an id parameter, so other campaigns get a one-entry map.
     */
    private fun buildParams(campaign: CampaignProvider): MutableMap<String, String> =
            mutableMapOf<String, String>()
                    .apply {
                        put("campaign_slug", campaign.getData().slug)
                        extractRecipientApp(campaign)?.let { put("recipient_app", it) }
                    }
}
