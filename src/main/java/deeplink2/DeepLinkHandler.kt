/*
 * Turns Firebase dynamic links from an incoming intent into either link notifications or a timed
 * unlock window kept in preferences. handleIntent fetches the link asynchronously and drops
 * invalid ones. Links that are not unlock links are logged and passed to the listeners in the set.
 * Unlock links store an expiry timestamp from their duration parameter. The unlock listener is
 * told whether now falls within that expiry, once when it is set and again after each unlock link.
 */
package deeplink2

import deeplink.DeepLinkLogger
import android.content.Context
import android.content.Intent
import android.net.Uri
import deeplink.events.DeepLinkListener
import deeplink.DeepLinkManager
import deeplink.events.EventTracker
import deeplink.events.UnlockListener
import com.google.firebase.FirebaseApp
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import prefs.AndroidPreferences
import prefs.Preferences
import java.util.concurrent.TimeUnit

internal class DeepLinkHandler(
        private val preferences: Preferences,
        private val logger: EventTracker
) : DeepLinkManager {

    constructor(context: Context, logger: EventTracker) : this(AndroidPreferences(context), logger)

    private lateinit var analyticsHelper: DeepLinkLogger
    private val listeners = mutableSetOf<DeepLinkListener>()
    private var link: Uri? = null
    private var listener: UnlockListener? = null

    override fun setListener(listener: UnlockListener) {
        this.listener = listener
        // Reports the stored window at once, so a listener set after an unlock link arrived still
        // learns the current state.
        listener.onUnlockResult(preferences.isWithinWindow())
    }

    override fun handleIntent(intent: Intent) {
        // Assigned before the asynchronous callback reads it; a lateinit read before any
        // handleIntent call would throw.
        analyticsHelper = DeepLinkLogger(logger)
        FirebaseDynamicLinks.getInstance(FirebaseApp.getInstance()).getDynamicLink(intent).addOnSuccessListener { data ->
            if (LinkValidator.isInvalid(data?.link)) {
                return@addOnSuccessListener
            }
            link = data?.link
            val resolvedLink = DeepLinkResolver.resolveLink(intent, data)
            // Past the validity check, data and its link are non-null, because a null link counts
            // as invalid.
            val nativeLink = data.link.toString()
            if (!LinkValidator.isUnlockLink(data.link)) {
                analyticsHelper.logLinkResult(false, DeepLinkLogger.DeepLinkParams(resolvedLink, nativeLink))
                listeners.forEach {
                    it.onLinkReceived(link)
                }
                return@addOnSuccessListener
            }
            // A missing or non-numeric duration yields 0, which lands in the else branch and
            // stores expiry 0.
            val duration = data.link.parseDuration()
            // Example: duration=3600 received at time T stores T + 3,600,000 ms as the expiry.
            if (duration > 0) {
                // The duration query parameter is given in seconds
                storeExpiry(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(duration))
                analyticsHelper.logLinkResult(true, DeepLinkLogger.DeepLinkParams(resolvedLink, nativeLink))
            } else storeExpiry(0)
            listener?.onUnlockResult(preferences.isWithinWindow())
        }
    }

    private fun Uri?.parseDuration() = this?.getQueryParameter("duration")?.toLongOrNull() ?: 0L

    /**
     * The comparison is inclusive, so an expiry equal to the current time still counts as within
     * the window.
     */
    private fun Preferences.isWithinWindow() = System.currentTimeMillis() <= expiry

    private fun storeExpiry(expiry: Long) {
        preferences.expiry = expiry
    }

}
