/*
 * Declares a campaign provider that also supplies its promo template.
 */
package campaign

import app.promo2.PromoTemplate

interface CampaignConfigProvider: CampaignProvider {
    fun getConfig(): PromoTemplate
}
