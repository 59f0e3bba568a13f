package ui2

import java.util.Locale

/**
 * Returns true if user locale if traditional chinese (region zh-TW or zh-HK).
 */
fun isTraditionalChineseRegion(): Boolean {
    val currLocale = Locale.getDefault()
    val language = currLocale.language
    val country = Locale.getDefault().country
    // Only language and country count; a script such as Hant is not checked.
    return language == Locale.CHINESE.language && (country == "TW" || country == "HK")
}
