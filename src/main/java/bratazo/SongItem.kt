/*
 * Builds an identifiable song record from an EvmeVoSong, copying every value once at construction;
 * the id is the song's hash.
 */
package bratazo

import app.evmevo.EvmeVoSong

class SongItem(song: EvmeVoSong) : Identifiable {
    override val id: String
        get() = songId

    val title: String = song.title
    val songId: String = song.hash
    private val artist: String = song.fileName
    private val album: String = song.url
    private val tags: List<String> = emptyList()
    /**
     * True only when the song is locked by ads and not unlocked by a promo; isShareable uses the
     * same promo exception.
     */
    val isPlayable: Boolean = song.isLockedByAds && !song.isUnlockedByPromo
    val isFavorite: Boolean = song.isNew
    val isLocal: Boolean = song.isDownloaded
    val duration: Int = song.highScore
    val year: Int = song.maxScore
    val isShareable: Boolean = song.isLockedByBundle && !song.isUnlockedByPromo
    val hasLyrics: Boolean = song.isLockedByInstagram
}
