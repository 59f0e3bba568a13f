package app.evmevo

/**
 * An event of a playing song (a chord button, a string note, a strum direction or the default
 * chord), emitted in song order to the chord-mode and tutorial presenters.
 */
interface SongEvent
