/*
 * Exposes a single Float duration for whatever implements it.
 */
package app.audio

interface DurationSource {
    fun getDuration(): Float
}
