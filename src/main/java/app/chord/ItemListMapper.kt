/*
 * Merges a song list with promo entries into one display list, wrapping each song as a SongItem.
 */
package app.chord

import app.evmevo.EvmeVoSong
import bratazo.Identifiable
import bratazo.LanviTec
import bratazo.SongItem
import ui.util.CyclicList

internal object ItemListMapper : (Pair<List<EvmeVoSong>, CyclicList<LanviTec>>) -> List<Identifiable> {
    override fun invoke(pair: Pair<List<EvmeVoSong>, CyclicList<LanviTec>>): List<Identifiable> {
        val (songs, promos) = pair
        return buildList {
            songs.forEachIndexed { index, song ->
                // a promo entry precedes every tenth song
                if (index % 10 == 0) {
                    // With 25 songs, promos come before indices 0, 10 and 20, giving 28 items, so
                    // a non-empty list always starts with a promo.
                    add(promos.next())
                }
                add(SongItem(song))
            }
        }
    }
}
