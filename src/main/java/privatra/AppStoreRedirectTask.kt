/*
 * Requests a tracking URL without following redirects and opens a 301 or 302 Location in a view
 * intent. On connection or response errors it opens the app's store page instead. That page is
 * tried first with a market: link, then with the Play Store web page if no activity handles it.
 * The AppsFlyer stopped flag, read at construction, turns the task into a no-op.
 */
package privatra

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import com.appsflyer.AppsFlyerLib
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

@Suppress("DEPRECATION")
class AppStoreRedirectTask(context: Context) : AsyncTask<String, Void, Void>() {

    /**
     * Held weakly so the task does not keep the context alive; if it is collected, no intent is
     * started.
     */
    private val activityRef = WeakReference(context)
    private val stopped = AppsFlyerLib.getInstance().isStopped

    private fun startViewIntent(url: String, activityNotFoundFallback: () -> Unit = {}) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
            // application context.
            activityRef.get()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            activityNotFoundFallback()
        }
    }

    private fun openStoreListing(appId: String) {
        fun openPlayStoreFallback(appId: String) {
            startViewIntent("https://play.google.com/store/apps/details?id=$appId")
        }

        startViewIntent("market://details?id=$appId") { openPlayStoreFallback(appId) }
    }

    /**
     * Expects the tracking URL as the first argument and the store app id as the second.
     */
    override fun doInBackground(vararg uri: String): Void? {
        if(stopped) return null
        val url = uri[0]
        val appId = uri[1]
        // Only spaces are escaped; other characters pass through unchanged.
        val sanitizedUrl = url.replace(" ", "%20")
        val connection: HttpURLConnection = try {
            (URL(sanitizedUrl).openConnection() as HttpURLConnection).apply {
                connectTimeout = 10000
                // Redirects are not followed so the Location header can be read and opened
                // directly.
                instanceFollowRedirects = false
            }
        } catch (e: Throwable) {
            openStoreListing(appId)
            return null
        }

        try {
            val responseCode = connection.responseCode
            // Other codes, including 200, are only logged, and a redirect without Location opens
            // nothing.
            if(responseCode == 301 || responseCode == 302) {
                connection.getHeaderField("Location")?.let { location ->
                    startViewIntent(location) { openStoreListing(appId) }
                }
            } else {
                Log.e("AppsFlyerLanviTec", "call to $sanitizedUrl failed: $responseCode")
            }
            return null
        } catch(e: Throwable) {
            openStoreListing(appId)
            return null
        } finally {
            connection.disconnect()
        }
    }
}
