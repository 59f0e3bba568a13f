/*
 * Converts only a period's days to milliseconds, so 2 days gives 172,800,000. Null or all-zero
 * periods count as empty.
 */
package billing5

import java.util.concurrent.TimeUnit

fun PeriodValue.daysInMillis(): Long {
    return TimeUnit.DAYS.toMillis(days.toLong())
}

fun PeriodValue?.isNullOrZero(): Boolean {
    return this == null ||
            (years == 0 && months == 0 && days == 0)
}
