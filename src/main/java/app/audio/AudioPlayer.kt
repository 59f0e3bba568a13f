/*
 * Shared contract for the audio backends: load by file name and asset flag, then play, query and
 * release by that name.
 */
package app.audio

interface AudioPlayer {
    fun unload(name: String)
    fun play(file: String)
    fun isPlaying(name: String): Boolean
    fun stop(name: String)
    fun dispose()
    fun getDuration(name: String): Float
    fun play(file: String, onComplete: (() -> Unit)?)
    fun getPosition(name: String): Float
    fun setVolume(name: String, volume: Float)
    fun load(file: String, isAsset: Boolean)
}
