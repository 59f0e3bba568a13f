/*
 * Merges eligible native ads into a list of other placed items at their configured positions, then
 * renumbers every item by its final index.
 */
package app.nativeads

import com.dradario.core.features.nativeads.NativeAdsFeature

object NativeAdPlacer {

    /**
     * An ad qualifies if it is enabled and either has no app id or its app is not installed; a
     * null ad never qualifies.
     */
    private fun isEligible(resolver: AdResolver, ad: NativeAdsFeature.NativeAd?): Boolean = ad?.run {
        enable && (appId.isEmpty() || resolver.isAppInstalled(appId).not())
    } ?: false

    private fun loadAds(resolver: AdResolver) = resolver.getFeature()
            ?.ads
            ?.filter { isEligible(resolver, it) && it.position >= 0 }
            ?.map {
                NativeAd(
                        it.position,
                        it.nativeCardName,
                        it.url,
                        it.appId,
                        it.imageUrl,
                        it.bigImageUrl,
                        it.hideButton
                )
            }
            ?.sortedBy { it.position }

    fun buildPlacements(resolver: AdResolver, others: Iterable<PlacedItem>): List<PlacedItem> {
        val toDisplay = mutableListOf<PlacedItem>().apply { addAll(others) }

        // Ads whose position lies past the end are appended
        loadAds(resolver)?.forEach {
            // Ads go in by ascending position, so earlier inserts shift later items. With others
            // [A,B], an ad at 1 gives [A,ad,B], and an ad at 5 is appended.
            if (it.position > toDisplay.count() - 1) {
                toDisplay.add(it)
            } else {
                toDisplay.add(it.position, it)
            }
        }

        toDisplay.forEachIndexed { index, placedItem -> placedItem.position = index }

        return toDisplay
    }
}
