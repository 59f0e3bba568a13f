package app.resource

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens the studio's Instagram account: in the Instagram app when it is installed, else in the
 * browser.
 */
object AdsLauncher {

    private const val DEFAULT_ACCOUNT = "samplestudio"

    @JvmStatic
    fun showAds(activity: Activity) = selectAccount(activity, DEFAULT_ACCOUNT)

    @JvmStatic
    fun selectAccount(activity: Activity, account: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/$account"))
            .setPackage("com.instagram.android")
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/$account")))
        }
    }
}
