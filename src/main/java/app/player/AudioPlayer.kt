/*
 * Declares what an audio player offers: naming, loading and playing files, initializing, stopping
 * and disposing.
 */
package app.player

interface AudioPlayer {
    fun setName(name: String)
    fun load(file: String)
    fun play(file: String)
    fun dispose()
    fun init()
    fun stop()
}
