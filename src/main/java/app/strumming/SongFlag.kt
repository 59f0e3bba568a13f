package app.strumming

import fretboard.StringLane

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
    private var lanes: Array<StringLane>? = null

    fun attachTo(player: SoundPlayer) {
        this.player = player
    }

    /** Binds the tone to the chord screen's string rows (string n is row n - 1); start flashes the rows it sounds. */
    fun attach(lanes: Array<StringLane>) {
        this.lanes = lanes
    }

    open fun start() {
        name?.let { player?.play(it) }
        lanes?.let { rows -> strings.filter { it.volume > 0f }.forEach { rows.getOrNull(it.stringNumber - 1)?.view?.highlight() } }
    }

    open fun stop() {
        name?.let { player?.pause2(it) }
    }

    override fun toString() = "SongFlag{name=$name, strings=${strings.contentToString()}}"
}
