/*
 * Promo that exposes the campaign's target-user data.
 */
package promo2

import campaign.TargetUsers
import promo.config.PromoConfig as Promo

interface DataPromo : Promo {
    val promoData: TargetUsers
}
