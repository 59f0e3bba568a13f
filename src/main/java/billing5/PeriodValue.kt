/*
 * A period split into whole years, months and days, each an integer.
 */
package billing5

interface PeriodValue {
    val years: Int
    val months: Int
    val days: Int
}
