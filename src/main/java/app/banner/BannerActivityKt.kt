/*
 * Opens the banner promo screen for a result, passing the campaign id, the promo's creative as the
 * image URL, its load timeout and the requested orientation as intent extras.
 */
package app.banner

import android.app.Activity
import android.content.Intent
import com.dradario.custompromos.promos.activities.BannerActivity
import promo2.BannerPromo

internal fun Activity.startBannerActivity(config: BannerPromo, orientation: Int, relatedCampaignId: String) {
    val intent = Intent(this, BannerActivity::class.java)
    intent.putExtra("campaignId", relatedCampaignId)
    intent.putExtra("imageUrl", config.creative)
    intent.putExtra("timeoutSeconds", config.loadTimeoutSeconds)
    intent.putExtra("orientation", orientation)
    // Request code 90 differs from the 91 used for the HTML promo, so the result callback can tell
    // the two apart.
    this.startActivityForResult(intent, 90)
}
