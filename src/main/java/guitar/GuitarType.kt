/*
 * Lists guitar styles with their string, model and view counts, display name and resource prefix.
 * Each constant is also a placed item whose position starts at its ordinal, and fromName falls
 * back to ACOUSTIC.
 */
package guitar

import app.nativeads.PlacedItem
import java.io.File
import util.StringUtil

enum class GuitarType constructor(
    val stringCount: Int,
    val modelCount: Int,
    val viewCount: Int,
    private val fullName: String,
    val resPrefix: String,
    val analyticsName: String
) : PlacedItem {

    CLASSIC(6, 6, 6, "Classic Guitar", "main", "Classic"),
    DISTORTION(6, 6, 6, "Distortion Guitar", "distortion", "Distortion"),
    CASE(0, 0, 0, "Coming Soon", "coming_soon", "coming_soon"),
    ACOUSTIC(6, 6, 6, "Acoustic Guitar", "black", "Acoustic"),
    ELECTRIC(6, 6, 6, "Electric Guitar", "electro", "Electric"),
    TWELVE_STR(12, 6, 12, "Twelve-string Guitar", "twelve", "12");

    /**
     * The prefix is joined with the platform separator, for example "main" becomes "main/" on
     * Android.
     */
    val resPath: String = resPrefix + File.separator

    override val source: String
        get() = "style_$resPrefix"
    override val title: String
        get() = fullName

    /**
     * Position and the two flags are mutable fields on a shared enum constant, so a change is seen
     * by every holder of that value.
     */
    override var position: Int = ordinal
    var isSelected: Boolean = false
    var isEnabled: Boolean = false

    companion object {
        val default: GuitarType
            get() = ACOUSTIC
        /**
         * Empty names, and names that match no constant exactly (valueOf is case-sensitive), both
         * give default instead of throwing.
         */
        fun fromName(name: String): GuitarType {
            if (StringUtil.isEmpty(name)) return default
            return try {
                GuitarType.valueOf(name)
            } catch (e: IllegalArgumentException) {
                default
            }
        }
    }
}
