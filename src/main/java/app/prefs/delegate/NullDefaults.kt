package app.prefs.delegate

// Null defaults for the nullable preference holders
val defaultLong: Long? = null
/**
 * Typed String? so it fits StringPreference's nullable default parameter.
 */
val defaultString: String? = null
