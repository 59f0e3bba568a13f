package app.ui3

/**
 * Told how a rewarded-video impression went (BannerAdListener passes the ad events on):
 * onShow when no ad was found yet (AutoHider tries again shortly), onHide and onCancelled when it
 * failed, onUnlock when the video was watched to its close.
 */
interface ImpressionListener {
    fun onShow()
    fun onHide()
    fun onCancelled()
    fun onUnlock()
}
