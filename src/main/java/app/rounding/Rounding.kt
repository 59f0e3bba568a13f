package app.rounding

public object Rounding : RoundingBase() {
    /**
     * Returns `value` rounded to the nearest integer, with ties rounding up.
     *
     * @throws kotlin.IllegalArgumentException when `value` is `NaN`.
     */
    public fun roundToInt(value: Float): Int = if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.") else Math.round(value)

    /**
     * Returns `value` rounded to the nearest long integer, with ties rounding up.
     *
     * @throws kotlin.IllegalArgumentException when `value` is `NaN`.
     */
    public fun roundToLong(value: Double): Long = if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.") else Math.round(value)

    /**
     * Returns `value` rounded to the nearest integer, with ties rounding up.
     * Values beyond the [Int] range are clamped to [Int.MAX_VALUE] or [Int.MIN_VALUE].
     *
     * @throws kotlin.IllegalArgumentException when `value` is `NaN`.
     */
    public fun roundToInt(value: Double): Int = if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.") else when {
        // This check must run before Math.round, because toInt() on its Long result would wrap.
        // For example, 3e9 would become -1294967296 instead of Int.MAX_VALUE.
        value > Int.MAX_VALUE -> Int.MAX_VALUE
        value < Int.MIN_VALUE -> Int.MIN_VALUE
        else -> Math.round(value).toInt()
    }
}
