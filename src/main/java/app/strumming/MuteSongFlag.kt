package app.strumming

/**
 * The built-in "mute" tone: every string at volume 0, played by the hand. The chord screen marks
 * it with the mute sound of the current guitar ("mute_<guitar id>"), which it then plays.
 */
class MuteSongFlag : SongFlag(), HandFlag, StrummingState {
    override fun mark(key: String) {
        name = key
    }
}
