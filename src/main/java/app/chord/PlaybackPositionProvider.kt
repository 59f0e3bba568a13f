/*
 * Reports the player's position for one path, multiplied by 1000 and truncated to Long, so 2.5
 * gives 2500.
 */
package app.chord

import app.audio.AudioPlayer
import app.ui3.PositionProvider

class PlaybackPositionProvider(
    private val audioPlayer: AudioPlayer,
    private val path: String,
) : PositionProvider {
    override fun getPosition(): Long {
            return (audioPlayer.getPosition(path) * 1000).toLong()
        }
}
