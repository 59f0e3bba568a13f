package evmevo.data

import com.google.gson.annotations.SerializedName

/**
 * Packs default to null, not an empty list.
 */
data class GamePackIndexPOJO(
    @SerializedName("packs")
    val packs: List<GamePackPOJO>? = null
)
