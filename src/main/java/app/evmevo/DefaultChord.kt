/*
 * A song event type with exactly one value, VALUE.
 */
package app.evmevo

enum class DefaultChord : SongEvent {
    VALUE
}
