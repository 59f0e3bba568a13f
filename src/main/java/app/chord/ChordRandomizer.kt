/*
 * Plays one of three chord sounds at random, or nothing.
 */
package app.chord

import app.audio.SoundPlayer
import java.util.Random

object ChordRandomizer {
    private val random = Random()

    fun playRandomChord(player: SoundPlayer) {
        val num = random.nextInt(6) + 1
        // Rolls 1–3 play chord1 to chord3; rolls 4–6 play nothing.
        if (num < 4) player.play("chord" + num)
    }
}
