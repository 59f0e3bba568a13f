/*
 * Flattens game packs into EvmeVoSong entries, one per chord song, with null text fields replaced
 * by empty strings.
 */
package app.ui3

import app.evmevo.EvmeVoSong
import evmevo.data.ChordSong
import evmevo.data.GamePack

object SongMapper {

    fun buildSongs(packPojos: List<GamePack>): List<EvmeVoSong> {
        val songs = mutableListOf<EvmeVoSong>()
            // Packs with null or empty chords are skipped here, which keeps the `!!` in
            // songsFromPack from throwing on this path.
            packPojos
                .filterNot { it.chords.isNullOrEmpty() }
                .forEach {
                    songs.addAll(it.songsFromPack())
                }
        return songs
    }

    fun GamePack.songsFromPack(): List<EvmeVoSong> {
        val packSongs = chords!!
        // indexOf returns the first equal element, so songs that compare equal share one index.
        return packSongs.map { song -> song.buildSong(this, packSongs.indexOf(song)) }
    }

    private fun ChordSong.buildSong(
        packPojo: GamePack,
        index: Int,
    ): EvmeVoSong =
        EvmeVoSong(
            hash = packPojo.hash ?: "",
            fileName = "${index}",
            title = title ?: "",
            url = packPojo.url ?: "",
            chords = chords ?: emptyList(),
            priority = priority,
            isLockedByAds = adsLock,
            isNew = packPojo.newPack,
            isSkullShown = bonus?.contains("skull") ?: false,
            isAutoDownload = packPojo.autoDownload,
            isDevOnly = packPojo.devOnly,
            isOnlyInFull = onlyInFull
        )
}
