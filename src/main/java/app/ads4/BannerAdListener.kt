package app.ads4

import ads.AdError
import ads.AdListener
import ads.Advertisement
import app.ui3.BannerEventListener

class BannerAdListener: AdListener()  {
    private var listener: BannerEventListener? = null

    override fun onAdClosed(advt: Advertisement) {
        super.onAdClosed(advt)
        listener?.onClosed()
    }

    override fun onAdFailedToShow(advt: Advertisement, error: AdError) {
        super.onAdFailedToShow(advt, error)
        // No-ads and network errors get their own callbacks. Any other error maps to onOtherError.
        when(error) {
                is AdError.NoAdsFoundError -> listener?.onNoAdsFound()
                is AdError.NetworkError -> listener?.onNetworkError()
            else -> listener?.onOtherError()
        }
    }



    /**
     * Passing null detaches the listener, so banner events then reach only the superclass.
     */
    fun setListener(value: BannerEventListener?) {
        listener = value
    }
}
