/*
 * Three readable and writable flags for migration, boarding display and event logging.
 */
package app.boarding

internal interface BoardingMigrationFlags {
    var isMigrated: Boolean
    var isBoardingShown: Boolean
    var isEventsLogged: Boolean
}
