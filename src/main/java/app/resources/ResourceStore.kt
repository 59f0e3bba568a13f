package app.resources

import android.content.Context

/**
 * Reads string resources by their names, through the fields of the given R.string class.
 */
class ResourceStore(private val context: Context, private val strings: Class<*>) {

    /**
     * Throws IllegalArgumentException when no string resource has that name.
     */
    fun getLocalizedString(name: String): String = context.getString(idOf(name))

    /**
     * The glyph set of a screen: the string resource named after its layout.
     */
    fun getSymbols(screenPrefix: String): String = getLocalizedString(screenPrefix)

    private fun idOf(name: String): Int = try {
        strings.getField(name).getInt(null)
    } catch (e: NoSuchFieldException) {
        throw IllegalArgumentException("No string resource $name", e)
    }
}
