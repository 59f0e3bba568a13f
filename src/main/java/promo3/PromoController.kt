/*
 * Shows at most one of two promo buttons on a GameView, chosen by two flags in Settings2.
 * updateButtons shows the pause-slot button until the drum promo is clicked, then the hint-slot
 * button until the piano promo is clicked, then neither. onPromoClicked launches the referral
 * link, hides the clicked button and sets its flag so that later updates keep it hidden.
 */
package promo3

import app.chord.GameView
import app.service.AppLinkBuilder
import app.service.Settings2
import lanvitec.placement.LanviTecListener
import promo5.PromoPlacement
import promo5.launchLanviTec

class PromoController(
    private val settings: Settings2,
    private val lanviTec: LanviTecListener,
    private val appMarketUrlResolver: AppLinkBuilder
) {
    private fun showPromo(view: GameView?, promoApp: PromoApp) {
        // Tracking runs first, so the link opens even when view is null.
        trackClick(promoApp)
        when (promoApp) {
            PromoApp.WE_DRUM -> {
                view?.setPauseVisible(false)
                // The flag is set even with a null view, so the next updateButtons still hides
                // this button.
                settings.isPauseShown = true
            }
            PromoApp.PIANO -> {
                view?.setHintVisible(false)
                settings.isHintShown = true
            }
        }
    }

    private fun trackClick(promoApp: PromoApp) {
        val referrerUrl = appMarketUrlResolver.buildReferrerUrl(
            promoApp.appId,
            "utm_source=RealGuitar_New_Button"
        )
        lanviTec.launchLanviTec(referrerUrl, promoApp.appId, PromoPlacement.NEW_BUTTON)
    }

    fun updateButtons(view: GameView?) {
        // With no view there is nothing to update, and the flags stay as they are.
        if (view == null) return

        // The branch order sets precedence: the pause-slot promo must be dismissed before the
        // hint-slot promo can appear.
        when {
            !settings.isPauseShown -> {
                view.setPauseVisible(true)
                view.setHintVisible(false)
            }
            !settings.isHintShown -> {
                view.setPauseVisible(false)
                view.setHintVisible(true)
            }
            else -> {
                view.setPauseVisible(false)
                view.setHintVisible(false)
            }
        }
    }

    fun onPromoClicked(view: GameView?, promoApp: PromoApp) {
        showPromo(view, promoApp)
    }

    fun hideButtons(view: GameView?) {
        view?.setPauseVisible(false)
        view?.setHintVisible(false)
    }
}
