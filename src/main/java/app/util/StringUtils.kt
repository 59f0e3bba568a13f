/*
 * Extension returning the receiver, or "undefined" when the string is null.
 */
package app.util

fun String?.orUndefined(): String {
    return this ?: "undefined"
}
