package app.util

import java.io.File

object FileUtils {

    /**
     * The file name without its last extension: "songs/intro.mid" gives "intro".
     */
    fun getBaseName(file: File): String = file.name.substringBeforeLast('.')

    /**
     * The last extension without the dot, or "" when the name has none.
     */
    fun getExtension(file: File): String = file.name.substringAfterLast('.', "")
}
