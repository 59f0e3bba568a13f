/*
 * Holds a debug flag and four per-thread DecimalFormat slots.
 */
package text.format

import java.text.DecimalFormat

val DEBUG_ENABLED = false

// Per-thread formatter slots.
private val formatters = Array(4) { ThreadLocal<DecimalFormat>() }
