/*
 * Pairs the shared CreativeData with the URL of a banner image.
 */
package app.creative

import creative.CreativeData
import creative.CreativeProvider

data class BannerCreative(
    override val data: CreativeData,
    val bannerImageUrl: String
) : CreativeProvider
