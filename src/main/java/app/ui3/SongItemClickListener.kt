package app.ui3

import bratazo.SongEntry

/**
 * Receives the taps on a song list row: the row itself (accept, same as onSongClicked), its
 * play, learn and unlock buttons, and the cross-promo button of a promo row (openSongbook).
 */
interface SongItemClickListener : ItemSink<SongEntry> {
    fun onSongClicked(route: SongEntry)
    fun onSongPlayed(route: SongEntry)
    fun onSongLearned(song: SongEntry)
    fun onSongLocked(route: SongEntry)
    fun openSongbook(route: SongEntry)

    override fun accept(item: SongEntry) = onSongClicked(item)
}
