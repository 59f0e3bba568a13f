/*
 * Opens the HTML promo screen for a result, passing the campaign id, the promo's creative as the
 * page URL, its load timeout and the requested orientation as extras.
 */
package app.banner

import android.app.Activity
import android.content.Intent
import com.dradario.custompromos.promos.activities.HtmlActivity
import promo2.HtmlPromo

internal fun Activity.startHtmlActivity(config: HtmlPromo, orientation: Int, relatedCampaignId: String) {
    val intent = Intent(this, HtmlActivity::class.java)
    intent.putExtra("campaignId", relatedCampaignId)
    intent.putExtra("htmlUrl", config.creative)
    intent.putExtra("timeoutSeconds", config.loadTimeoutSeconds)
    intent.putExtra("orientation", orientation)
    // Request code 91 differs from the banner's 90, so the two results can be told apart.
    this.startActivityForResult(intent, 91)
}
