/*
 * Holds one chord song as Gson reads it, each property filled from the JSON key in its
 * SerializedName; the lists and the title stay null when their keys are absent.
 */
package evmevo.data

import com.google.gson.annotations.SerializedName

data class ChordSong (
    @SerializedName("available_only_in_full")
    val onlyInFull: Boolean = false,
    @SerializedName("ads_lock")
    val adsLock: Boolean = false,

    @SerializedName("chords")
    val chords: List<String>? = null,

    @SerializedName("priority")
    val priority: Int = 0,

    @SerializedName("title")
    val title: String? = null,
    @SerializedName("bonus")
    val bonus: List<String>? = null

)
