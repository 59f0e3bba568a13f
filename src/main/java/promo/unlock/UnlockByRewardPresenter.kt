/*
 * Presenter contract handling the close click, unlock requests and the song count.
 */
package promo.unlock

import presenter.Presenter

interface UnlockByRewardPresenter : Presenter<UnlockByRewardView> {
    fun onCloseClick()
    fun setSongCount(songCount: Int)
    fun onUnlockClick()
}
