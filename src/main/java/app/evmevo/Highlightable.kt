package app.evmevo

/**
 * A SongEvent whose highlight flag can be toggled, unlike DefaultChord.
 */
interface Highlightable : SongEvent {
    /**
     * Indicates whether this SongEvent is currently highlighted or not.
     */
    var isHighlighted: Boolean
}
