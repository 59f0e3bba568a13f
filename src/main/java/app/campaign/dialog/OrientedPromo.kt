/*
 * Shows a banner promo in an activity at the requested orientation; BasePromo handles its result
 * under request code 90.
 */
package app.campaign.dialog

import android.app.Activity
import app.banner.startBannerActivity
import app.config2.Orientation
import promo2.BannerPromo
import ui2.mapOrientation

internal open class OrientedPromo(
    config: BannerPromo,
    private val orientation: Orientation,
    relatedCampaignId: String,
) : BasePromo<BannerPromo>(config, relatedCampaignId) {

    override val orientationCode: Int = CODE_BANNER

    override fun showPromo(activity: Activity) {
        // The super call registers the result listener and callbacks before the banner activity is
        // launched.
        super.showPromo(activity)
        activity.startBannerActivity(config, activity.mapOrientation(orientation), relatedCampaignId)
    }

    companion object {
        private const val CODE_BANNER = 90
    }

}
