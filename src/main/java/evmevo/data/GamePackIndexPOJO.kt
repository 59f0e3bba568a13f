/*
 * Holds the packs array of a pack index document, or null when that key is absent.
 */
package evmevo.data

import com.google.gson.annotations.SerializedName

data class GamePackIndex(
    @SerializedName("packs")
    val packs: List<GamePack>? = null
)
