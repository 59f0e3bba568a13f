/*
 * Maps the two subscription periods to the lowercase strings PriceFormatter compares against.
 */
package app.keys

enum class Period(val value: String) {
    MONTHLY("monthly"),
    YEARLY("yearly");
}
