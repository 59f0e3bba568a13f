/*
 * Maps asset paths, string resource names and screen prefixes to localized values.
 */
package localization

interface LocalizationResolver {
  fun getLocalizedPath(path: String): String
  fun getLocalizedString(resourceName: String): String
  fun getSymbols(screenPrefix: String): String
}
