/*
 * Resolves language-specific asset paths and forwards string and symbol lookups to a ResourceStore
 * built over R.string. For a path, it inserts the default locale's language code before the
 * extension and uses that name only if the asset opens.
 */
package localization

import android.content.Context
import com.dradario.guitar.R
import app.resources.ResourceStore
import app.util.FileUtils
import java.io.File
import java.io.IOException
import java.util.Locale

class AssetLocalizer(private val context: Context) : LocalizationResolver {
  private val resourceProvider: ResourceStore = ResourceStore(context, R.string::class.java)

  /**
   * An asset exists if it can be opened; the stream is closed at once, and IOException means
   * absent.
   */
  private fun assetExists(path: String): Boolean {
    val assetManager = context.resources.assets
    val `is` = try {
      assetManager.open(path)
    } catch (e: IOException) {
      return false
    }
    `is`?.close()
    return true
  }

  override fun getSymbols(screenPrefix: String): String {
    return resourceProvider.getSymbols(screenPrefix)
  }

  /**
   * For example, if "img/help.png" has base name help and extension png, language de gives
   * "img/help-de.png", with the original path returned when that asset is missing.
   */
  override fun getLocalizedPath(path: String): String {
    val locale = Locale.getDefault()
    val language = locale.language
    val file = File(path)
    val baseName = FileUtils.getBaseName(file)
    val extension = "." + FileUtils.getExtension(file)
    val localizedName = path
        .removeSuffix(baseName + extension)
        .plus("$baseName-$language$extension")
    if (assetExists(localizedName)) {
      return localizedName
    }
    return path
  }

  override fun getLocalizedString(resourceName: String): String {
    return resourceProvider.getLocalizedString(resourceName)
  }
}
