/*
 * View contract for showing the rewarded video, hiding, and toggling touch.
 */
package promo.unlock

import presenter.MvpView

interface UnlockByRewardView : MvpView {
    fun showRewardedVideo(onSuccess: () -> Unit, onFail: () -> Unit)
    fun hide()
    fun setTouchable(touchable: Boolean)

}
