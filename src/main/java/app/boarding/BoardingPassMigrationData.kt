/*
 * Immutable value holding two flags: whether boarding was shown and whether events were logged.
 */
package app.boarding

internal data class BoardingPassMigrationData(
    val wasBoardingShown: Boolean,
    val wereEventsLogged: Boolean
)
