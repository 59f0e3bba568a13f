package app.rounding

/**
 * Delegates to Rounding, so NaN throws and values outside Int range clamp.
 */
public fun Double.roundToInt(): Int = Rounding.roundToInt(this)

/**
 * Rounds this value to the nearest integer.
 */
public fun Float.roundToInt(): Int = Rounding.roundToInt(this)

/**
 * Rounds this value to the nearest long integer.
 */
public fun Double.roundToLong(): Long = Rounding.roundToLong(this)
