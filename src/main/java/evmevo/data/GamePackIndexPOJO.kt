package evmevo.data

import si.SerializedName

/**
 * Packs default to null, not an empty list.
 */
data class GamePackIndexPOJO(
    @SerializedName("packs")
    val packs: List<GamePackPOJO>? = null
)
