package app.strumming

/**
 * The strumming state of the chord screen, which marks the events of a session by key.
 */
interface StrummingState {
    fun mark(key: String)
}
