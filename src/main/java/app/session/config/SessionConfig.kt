package app.session.config

import migration.SessionNumberMigrationStrategy

/**
 * How a UserSessionManager numbers sessions. Default carries on from the number the ads library
 * counted, so users of older versions keep their session count.
 */
class SessionConfig(val migrationStrategy: SessionNumberMigrationStrategy) {

    companion object {
        val Default = SessionConfig(SessionNumberMigrationStrategy.Legacy)
    }
}
