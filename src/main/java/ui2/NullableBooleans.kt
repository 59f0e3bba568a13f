/*
 * Turns a nullable Boolean into a plain one, with null becoming false.
 */
package ui2

private fun Boolean?.booleanOrDefault(defaultValue: Boolean) = this ?: defaultValue
fun Boolean?.orFalse() = booleanOrDefault(false)
