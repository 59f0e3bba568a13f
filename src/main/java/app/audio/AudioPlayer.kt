package app.audio

/**
 * Tracks are keyed by file name, so the same string loads, plays and queries a track.
 */
interface AudioPlayer {
    fun unload(name: String)
    fun play(file: String)
    fun isPlaying2(name: String): Boolean
    fun stop2(name: String)
    fun dispose()
    fun getDuration(name: String): Float
    fun play(file: String, onComplete: (() -> Unit)?)
    fun getPosition2(name: String): Float
    fun setVolume2(name: String, volume: Float)
    fun load(file: String, isAsset: Boolean)
}
