/*
 * Parses ISO-8601 period text such as "P1Y2M3W4D" into years, months and days, and folds weeks
 * into days. parse matches the text against pattern and applies a leading minus sign to every
 * component. It uses overflow-checked arithmetic, so out-of-range numbers raise a RuntimeException
 * instead of wrapping. parseOrNull returns null for empty input and for any parse failure.
 */
package app.billing

import billing5.PeriodValue
import java.util.regex.Pattern

data class BillingPeriod(override val years: Int, override val months: Int, override val days: Int) : PeriodValue {

    override fun toString(): String =
        "GoogleBillingPeriod(years=$years, months=$months, days=$days)"

    companion object {

        internal val pattern: Pattern =
            Pattern.compile(
                "([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?",
                Pattern.CASE_INSENSITIVE
            )

        val zero = BillingPeriod(0, 0, 0)

        /**
         * Returns the shared zero instance when all three fields are zero, because an OR of ints
         * is zero only if each one is zero.
         */
        private fun create(years: Int, months: Int, days: Int) =
            if ((years or months or days) == 0) zero else BillingPeriod(years, months, days)

        /**
         * An absent group counts as 0. Otherwise the digits are multiplied by negate, so "-P2D"
         * yields -2 days.
         */
        private fun parseGroup(text: CharSequence, str: String?, negate: Int): Int {
            return if (str == null) {
                0
            } else try {
                val `val` = Integer.parseInt(str)
                multiplyExact(`val`, negate)
            } catch (ex: ArithmeticException) {
                throw RuntimeException("Text cannot be parsed to a Period: $text").apply { initCause(ex) }
            }

        }

        // Overflow-checked int addition
        private fun addExact(value: Int, other: Int): Int {
            val sum = value + other
            // Overflow happened only if both operands share a sign and the sum's sign differs. For
            // example, Int.MAX_VALUE + 1 wraps to a negative number and throws.
            if ((value xor sum) < 0 && (value xor other) >= 0) {
                throw ArithmeticException("Addition overflows an int: $value + $other")
            }
            return sum
        }

        // Overflow-checked int multiplication
        private fun multiplyExact(value: Int, other: Int): Int {
            // A product of two Ints always fits in a Long, so this range check catches any result
            // outside Int.
            val product = value.toLong() * other
            if (product < Int.MIN_VALUE || product > Int.MAX_VALUE) {
                throw ArithmeticException("Multiplication overflows an int: $value * $other")
            }
            return product.toInt()
        }

        fun parse(text: CharSequence): BillingPeriod {
            val matcher = pattern.matcher(text)
            if (matcher.matches()) {
                val negate = if ("-" == matcher.group(1)) -1 else 1
                val yearStr = matcher.group(2)
                val monthStr = matcher.group(3)
                val weekStr = matcher.group(4)
                val dayStr = matcher.group(5)
                // The pattern alone accepts a bare "P", so at least one component must be present.
                if (yearStr != null || monthStr != null || weekStr != null || dayStr != null) {
                    try {
                        val years = parseGroup(text, yearStr, negate)
                        val months = parseGroup(text, monthStr, negate)
                        val weeks = parseGroup(text, weekStr, negate)
                        // Weeks become days: "P1W3D" gives days = 3 + 1*7 = 10.
                        return create(years, months, addExact(parseGroup(text, dayStr, negate), multiplyExact(weeks, 7)))
                    } catch (e: NumberFormatException) {
                        throw RuntimeException("Text cannot be parsed to a Period: $text").apply { initCause(e) }
                    }
                }
            }

            throw RuntimeException("Text cannot be parsed to a Period: $text")
        }

        fun parseOrNull(text: CharSequence): BillingPeriod? =
            if (text.isNotEmpty()) {
                try {
                    parse(text)
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    null
                }
            } else null
    }
}
