package app.strumming

import app.audio.SoundPlayer

/**
 * A strumming tone of the chord mode (one entry of data/fight_list.json): its name, which is also
 * the name of its sound, and the strings it sounds with their volumes. The chord screen starts it
 * while its button is held and stops it on release.
 */
open class SongFlag {
    var name: String? = null
    var strings: Array<ToneString> = emptyArray()
    private var player: SoundPlayer? = null

    fun attachTo(player: SoundPlayer) {
        this.player = player
    }

    open fun start() {
        name?.let { player?.play(it) }
    }

    open fun stop() {
        name?.let { player?.pause2(it) }
    }

    override fun toString() = "SongFlag{name=$name, strings=${strings.contentToString()}}"
}
