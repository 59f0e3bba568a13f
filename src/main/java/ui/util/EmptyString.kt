/*
 * Gives String a companion property EMPTY, read as String.EMPTY.
 */
package ui.util

val String.Companion.EMPTY: String
    get() = ""
