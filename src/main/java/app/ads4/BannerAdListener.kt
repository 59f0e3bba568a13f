/*
 * Forwards ad-library callbacks to an optional ImpressionListener: a closed ad triggers onUnlock,
 * and a failure to show is mapped by error kind.
 */
package app.ads4

import ads.AdError
import ads.AdListener
import ads.Advertisement
import app.ui3.ImpressionListener

class BannerAdListener: AdListener()  {
    private var listener: ImpressionListener? = null

    override fun onAdClosed(advt: Advertisement) {
        super.onAdClosed(advt)
        listener?.onUnlock()
    }

    override fun onAdFailedToShow(advt: Advertisement, error: AdError) {
        super.onAdFailedToShow(advt, error)
        // No-fill calls onShow, network errors call onCancelled, and any other error calls onHide;
        // nothing happens while no listener is set.
        when(error) {
                is AdError.NoAdsFoundError -> listener?.onShow()
                is AdError.NetworkError -> listener?.onCancelled()
            else -> listener?.onHide()
        }
    }



    fun setListener(value: ImpressionListener?) {
        listener = value
    }
}
