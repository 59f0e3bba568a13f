/*
 * Presenter that blocks touches and requests a rewarded video. On success it passes the song count
 * to setPage, restores touch, hides the view and reports true, while a failure only restores
 * touch.
 */
package promo.unlock

import app.service.PageNavigator
import di.factory.PromoResultListener
import presenter.BasePresenter

class UnlockByRewardPresenterImpl(
        private val unlockByRewardPreferences: PageNavigator,
        private val promoClosedHandler: PromoResultListener
) : BasePresenter<UnlockByRewardView>(), UnlockByRewardPresenter {

    /**
     * Stays 0 until setSongCount runs, which the dialog does before attaching.
     */
    private var songCount: Int = 0

    override fun onCloseClick() {
        getView()?.hide()
        // Reports false to the result listener even when no view is attached.
        promoClosedHandler.onPromoResult(false)
    }

    override fun setSongCount(songCount: Int) {
        this.songCount = songCount
    }

    override fun onUnlockClick() {
        getView()?.setTouchable(false)
        getView()?.showRewardedVideo(
                onSuccess = {
                    unlockByRewardPreferences.setPage(songCount)

                    getView()?.setTouchable(true)
                    getView()?.hide()
                    promoClosedHandler.onPromoResult(true)
                },
                onFail = {
                    getView()?.setTouchable(true)
                }
        )

    }
}
