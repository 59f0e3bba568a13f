package prefs

/**
 * The stored end of a time-limited unlock from a link, in epoch milliseconds (0: none).
 */
interface Preferences {
    var expiry: Long
}
