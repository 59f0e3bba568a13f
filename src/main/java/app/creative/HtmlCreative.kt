/*
 * Pairs the shared CreativeData with the URL of HTML content.
 */
package app.creative

import creative.CreativeData
import creative.CreativeProvider

data class HtmlCreative(
        override val data: CreativeData,
        val htmlUrl: String
) : CreativeProvider
