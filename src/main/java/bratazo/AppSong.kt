package bratazo

/**
 * Song entry with an app id and a color.
 */
interface AppSong : Identifiable, SongEntry {
    /**
     * appId and color are plain strings, and no format is enforced here.
     */
    fun getAppId(): String
    fun getColor(): String
}
