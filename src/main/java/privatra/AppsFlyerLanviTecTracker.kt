/*
 * Builds an AppsFlyer cross-promotion link for each promoted app and hands it to
 * AppStoreRedirectTask. Nothing is sent while AppsFlyer waits for a customer id.
 */
package privatra

import android.content.Context
import com.appsflyer.AppsFlyerProperties
import com.dradario.promo.lanvitec.LanviTecApp
import lanvitec.placement.LanviTecListener
import lanvitec.placement.Placement
import java.net.URLEncoder

class AppsFlyerLanviTecTracker(context: Context): LanviTecListener {

    private val appContext = context.applicationContext

    private inline val appsFlyerProperties get() = AppsFlyerProperties.getInstance()

    private inline val isWaitingForCustomerId get() = appsFlyerProperties.getBoolean("waitForCustomerId",false)

    /**
     * Example: a MoreAppsPlacement with cardIndex 0 sets af_ad to "card_1". A CustomPlacement uses
     * its label, and other placements omit af_ad.
     */
    private fun buildTrackingParams(placement: Placement, donor: LanviTecApp): Map<String, String> {
        val params = mutableMapOf<String, String>()

        params["c"] = donor.name

        val encodedUrl = URLEncoder.encode(placement.url, "UTF-8")
        params["af_sub1"] = encodedUrl
        params["af_adset"] = placement.name

        (placement as? Placement.MoreAppsPlacement)?.let {
            params["af_ad"] = "card_${it.cardIndex + 1}"
        }

        (placement as? Placement.CustomPlacement)?.let {
            params["af_ad"] = it.label
        }

        params["af_siteid"] = donor.packageName

        return params
    }

    override fun onPromote(donor: LanviTecApp, promoted: LanviTecApp, placement: Placement) {
        if(isWaitingForCustomerId) return
        // Entries follow insertion order as &key=value after pid=cross_promo. Only af_sub1 is
        // URL-encoded here.
        val trackingLink = "https://app.appsflyer.com/${promoted.packageName}?pid=cross_promo${buildTrackingParams(placement, donor).entries.joinToString("") { "&${it.key}=${it.value}" }}"
        // The promoted package name is the app id used when the redirect fails.
        AppStoreRedirectTask(appContext).execute(trackingLink, promoted.packageName)
    }

}
