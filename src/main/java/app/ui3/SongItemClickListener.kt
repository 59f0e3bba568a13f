package app.ui3

import bratazo.LanviTec
import bratazo.SongEntry

/**
 * Receives the taps on a song list row: the row itself, its play, learn and unlock buttons, and
 * the cross-promo button of a promo row.
 */
interface SongItemClickListener : ItemSink<SongEntry> {
    fun onSongClicked(song: SongEntry)
    fun onLearnClicked(song: SongEntry)
    fun onPracticeClicked(song: SongEntry)
    fun onPromoClicked(promo: LanviTec)
}
