package app.strumming

/**
 * The built-in "mute" tone: every string at volume 0, played by the hand.
 */
class MuteSongFlag : SongFlag(), HandFlag
