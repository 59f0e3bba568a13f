package deeplink.events

import android.net.Uri

/**
 * Told of a dynamic link that is no unlock link.
 */
interface DeepLinkListener {
    fun onLinkReceived(link: Uri?)
}
