/*
 * Screen parameters for the unlock-by-reward promo, built from the promo payload.
 */
package di.factory

import app.navigation.PromoParams

data class UnlockByRewardParams(
    val songCount: Int,
    val title: String,
    val description: String,
    val btnTitle: String
) : PromoParams
