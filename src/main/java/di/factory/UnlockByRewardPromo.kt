/*
 * Promo handler for unlock_by_reward that reads four payload entries, packs them into
 * UnlockByRewardParams and opens the unlock-by-reward screen with them.
 */
package di.factory

import app.navigation.PromoNavigator
import app.navigation.PromoParams
import app.promo5.PromoType2
import promo2.CustomPromo

class UnlockByRewardPromo(
    private val promoNavigator: PromoNavigator
) : BasePromo() {

    override val promoId = "unlock_by_reward"

    private fun buildParams(promoConfig: CustomPromo): PromoParams {
        // A missing key becomes the text "null" through toString, which passes for the text fields
        // but not for song_count.
        val songCount = promoConfig.payload["song_count"].toString()
        val title = promoConfig.payload["title"].toString()
        val description = promoConfig.payload["description"].toString()
        val buttonTitle = promoConfig.payload["btn_title"].toString()
        // song_count must parse as an Int, so "3" gives 3, while "null" or "3.5" makes toInt throw
        // NumberFormatException before the screen opens.
        return UnlockByRewardParams(
            songCount.toInt(),
            title,
            description,
            buttonTitle
        )
    }

    override fun onShow(promoConfig: CustomPromo) {
        val params = buildParams(promoConfig)
        promoNavigator.openPromo(PromoType2.UNLOCK_BY_REWARD_PROMO, params)
    }

    private companion object
}
