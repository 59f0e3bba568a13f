/*
 * Applies deep link unlock results to the toggle settings and the billing connection.
 */
package app.unlock

import android.app.Application
import android.content.Intent
import app.service.ToggleSettings
import billing3.BillingService
import deeplink.events.EventTracker
import deeplink.DeepLinkManager
import deeplink.events.UnlockListener
import deeplink2.DeepLinkHandler

class UnlockController(
    private val application: Application,
    private val eventLogger: EventTracker,
    private val preferences: ToggleSettings,
    private val purchaser: BillingService
) {

    /**
     * Acts only when isLocked() is false: shows the content and disconnects billing.
     */
    private fun unlockContent() {
        if (!preferences.isLocked()) {
            preferences.setVisible(true)
            purchaser.disconnect()
        }
    }

    /**
     * Acts only when isLocked() is true: hides the content and reinitializes billing with empty
     * callbacks and false.
     */
    private fun lockContent() {
        if (preferences.isLocked()) {
            preferences.setVisible(false)
            purchaser.reinitialize({}, {}, false)
        }
    }

    private fun applyUnlockState(shouldUnlockContent: Boolean) {
        if (shouldUnlockContent) {
            unlockContent()
        } else {
            lockContent()
        }
    }
    /**
     * A new DeepLinkHandler is built for each intent. The intent is handled first, and only then
     * is the listener set, whose Boolean picks unlockContent or lockContent.
     */
    fun handleIntent(intent: Intent) {
        val handler: DeepLinkManager = DeepLinkHandler(application, eventLogger)
        handler.handleIntent(intent)
        handler.setListener(object : UnlockListener {
            override fun onUnlockResult(shouldUnlockContent: Boolean) {
                applyUnlockState(shouldUnlockContent)
            }
        })
    }
}
