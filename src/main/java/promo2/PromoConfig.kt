/*
 * Campaign plus placement and limit handler lists, from which BasePromo builds the shared promo
 * fields.
 */
package promo2

import campaign.CampaignProvider
import promo.limit.PromoLimitListener
import app.placement2.PlacementEventRule

class PromoConfig(val campaign: CampaignProvider,
                  val promoHandlers: List<PlacementEventRule>,
                  val promoLimitHandlers: List<PromoLimitListener>)
