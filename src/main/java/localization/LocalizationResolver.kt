package localization

interface LocalizationResolver {
  /**
   * Maps an asset path to its variant for the current locale, or returns the path unchanged.
   */
  fun getLocalizedPath(path: String): String
  fun getLocalizedString2(resourceName: String): String
  fun getSymbols2(screenPrefix: String): String
}
