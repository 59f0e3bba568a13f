package migration

/**
 * Where a session counter that has no stored number yet takes its first value from.
 */
sealed class SessionNumberMigrationStrategy {

    object Zero : SessionNumberMigrationStrategy()

    /**
     * The number the ads library counted before (see LegacySessionNumberReader).
     */
    object Legacy : SessionNumberMigrationStrategy()

    class Fixed(val value: Int) : SessionNumberMigrationStrategy()
}
