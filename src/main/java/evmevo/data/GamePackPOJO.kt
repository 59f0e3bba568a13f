/*
 * Describes one pack as Gson reads it: its flags, priority, url, hash, solos and chord songs, with
 * the songs read from the JSON key chord. Every parameter has a default, so Kotlin adds a
 * no-argument constructor and any missing key keeps its default here.
 */
package evmevo.data

import com.google.gson.annotations.SerializedName

data class GamePack(
    @SerializedName("auto_download")
    val autoDownload: Boolean = false,
    @SerializedName("bundle")
    val bundle: Boolean = false,
    @SerializedName("chord")
    val chords: List<ChordSong>? = null,
    @SerializedName("hash")
    val hash: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("solo")
    val solos: List<Any>? = null,
    @SerializedName("ads_lock")
    val adsLock: Boolean = false,

    @SerializedName("priority")
    val priority: Int = 0,

    @SerializedName("new")
    val newPack: Boolean = false,

    @SerializedName("dev_only")
    val devOnly: Boolean = false,
    @SerializedName("default_pack")
    val defaultPack: Boolean = false
)
