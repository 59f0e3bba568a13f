/*
 * Describes one native ad as a placed item, with its link, app id, image URLs and button flag. Its
 * name serves as both source and title, and its position can be reassigned after placement.
 */
package app.nativeads

class NativeAd(
        position: Int,
        name: String,
        url: String,
        appId: String,
        imageUrl: String?,
        bigImageUrl: String?,
        hideButton: Boolean
) : PlacedItem {

    override var position: Int = position
        set(value) {
            field = value
        }

    override val source: String
        get() = name
    override val title: String
        get() = name
    private val name: String = name
    val url: String = url
    val appId: String = appId
    val imageUrl: String? = imageUrl
    val bigImageUrl: String? = bigImageUrl
    val hideButton: Boolean = hideButton
}
