package bratazo

/**
 * An entry of a song list: an id and the name shown.
 */
interface SongEntry : Identifiable {
    val displayName: String
}
