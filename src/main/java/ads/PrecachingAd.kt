/*
 * Base for ads that load content in advance and show it later, with subclasses supplying load,
 * readiness check and display. Both loading and showing check the network first and report
 * failures through the notify methods without calling the subclass.
 */
package ads

import android.app.Activity
import com.dradario.custoppromos.loader.LoadersUtils

abstract class PrecachingAd(
    activity: Activity,
    type: AdType,
    @JvmField val precacheOnClose: Boolean = true
) : Advertisement(activity, type) {
    protected abstract fun loadContent(params: AdParams?)

    protected abstract fun isContentReady(): Boolean

    protected abstract fun showContent()

    final override fun showWithActivity(activity: Activity) {
        if (!LoadersUtils.isNetworkAvailable(activity)) {
            notifyShowFailed(AdError.NetworkError)
        } else if (isContentReady()) {
            showContent()
        } else {
            notifyShowFailed(AdError.NoAdsFoundError)
        }
    }

    fun isReady(): Boolean = isContentReady()

    protected final override fun performLoad(params: AdParams?) {
        val activity = activity

        // With no activity there is no context for the network check, so loading fails with
        // InvalidStateError.
        if (activity == null) {
            notifyLoadFailed(AdError.InvalidStateError)
        } else {
            if (!LoadersUtils.isNetworkAvailable(activity)) {
                notifyLoadFailed(AdError.NetworkError)
            } else {
                loadContent(params)
            }
        }
    }
}
