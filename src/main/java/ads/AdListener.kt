package ads

import android.util.Log

/**
 * Every callback only logs by default, so subclasses override just the events they need.
 */
abstract class AdListener {
    /**
     * Off by default and kept per listener instance.
     */
    private var isLoggingEnabled = false

    /**
     * Logged under tag "Ads", prefixed with the ad's runtime class simple name.
     */
    private fun Advertisement.logAdEvent(msg: String) {
        if (isLoggingEnabled) {
            Log.d("Ads", "${this::class.java.simpleName} $msg")
        }
    }

    open fun enableLogging(enabled: Boolean) {
        isLoggingEnabled = enabled
    }

    /**
     * Called when a click is recorded for an ad.
     */
    open fun onAdClicked(advt: Advertisement) {
        advt.logAdEvent("onAdClicked")
    }

    /**
     * Called when an ad is closed.
     */
    open fun onAdClosed(advt: Advertisement) {
        advt.logAdEvent("onAdClosed")
    }

    /**
     * Called when an ad request failed.
     */
    open fun onAdFailedToLoad(advt: Advertisement, error: AdError) {
        advt.logAdEvent("onAdFailedToLoad, error: $error")
    }

    /**
     * Called when an ad request failed to show.
     */
    open fun onAdFailedToShow(advt: Advertisement, error: AdError) {
        advt.logAdEvent("onAdFailedToShow, error: $error")
    }

    /**
     * Called when an ad is done loading.
     */
    open fun onAdLoaded(advt: Advertisement) {
        advt.logAdEvent("onAdLoaded")
    }

    /**
     * Called when an ad is opened.
     */
    open fun onAdOpened(advt: Advertisement) {
        advt.logAdEvent("onAdOpened")
    }

    /**
     * Called when an ad request is being sent.
     */
    open fun onAdRequest(advt: Advertisement) {
        advt.logAdEvent("onAdRequest")
    }

    /**
     * Called when an ad is about to show.
     */
    open fun onAdStart(advt: Advertisement) {
        // Advertisement has no notify helper that calls this.
        advt.logAdEvent("onAdStart")
    }

    companion object
}
