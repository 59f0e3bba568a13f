/*
 * Shows an HTML promo in a fullscreen activity at the requested orientation, with its result
 * handled by BasePromo under request code 91.
 */
package app.campaign.dialog

import android.app.Activity
import app.banner.startHtmlActivity
import app.config2.Orientation
import promo2.HtmlPromo
import ui2.mapOrientation

internal class OrientedFullscreenPromo(
    config: HtmlPromo,
    private val orientation: Orientation,
    relatedCampaignId: String,
) : BasePromo<HtmlPromo>(config, relatedCampaignId) {

    override val orientationCode = CODE_FULLSCREEN

    override fun showPromo(activity: Activity) {
        // Called first so result tracking is in place before the activity starts.
        super.showPromo(activity)
        activity.startHtmlActivity(config, activity.mapOrientation(orientation), relatedCampaignId)
    }

    companion object {
        private const val CODE_FULLSCREEN = 91
    }

}
