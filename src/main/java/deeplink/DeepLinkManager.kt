package deeplink

import android.content.Intent
import deeplink.events.UnlockListener

/**
 * Reads the dynamic link of an intent and tells its listener whether the content is unlocked
 * (deeplink2.DeepLinkHandler).
 */
interface DeepLinkManager {
    fun handleIntent(intent: Intent)

    fun setListener(listener: UnlockListener)
}
