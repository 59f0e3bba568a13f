package deeplink2

import android.content.Intent
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

/**
 * An object for handling Dynamic Firebase Links.
 */
internal class DeepLinkResolver {

    companion object {

        private fun extractLinkId(data: PendingDynamicLinkData) =
                data.extensions?.getBundle("scionData")?.getBundle("dynamic_link_first_open")?.getString("dynamic_link_link_id")
                        ?: ""

        /**
         * Resolves the link of the deep link: the intent's data, or else the dynamic link id.
         * @param intent the intent of the deep link
         * @param data the firebase payload of the dynamic links
         */
        fun resolveLink(intent: Intent, data: PendingDynamicLinkData): String {
            return intent.data?.toString() ?: extractLinkId(data)
        }
    }

}
