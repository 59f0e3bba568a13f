/*
 * Keeps the app's session number in a private SharedPreferences file and lets callers read or
 * increment it. The stored value goes through IntPrefHolder, with a default supplied by the
 * migration strategy.
 */
package session

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import migration.LegacySessionNumberReader
import migration.SessionNumberMigrationStrategy
import provider.SessionNumberProvider

private const val PREFS_NAME = "com.dradario.session.prefs"

internal class PrefsSessionCounter(
    private val application: Application,
    sessionNumberMigrationStrategy: SessionNumberMigrationStrategy
) : SessionCounter, SessionNumberProvider {

    private val preferences: SharedPreferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The default is computed once, eagerly at construction, so the Legacy strategy reads the old
     * source even when a value is already stored.
     */
    private var prefsSessionNumber: Int by storage.IntPrefHolder(
        preferences = preferences,
        key = "KEY_SESSION_NUMBER",
        defaultValue = migrateLegacySessionNumber(sessionNumberMigrationStrategy)
    )

    private fun migrateLegacySessionNumber(strategy: SessionNumberMigrationStrategy): Int {
        return when (strategy) {
            SessionNumberMigrationStrategy.Zero -> 0

            SessionNumberMigrationStrategy.Legacy -> {
                LegacySessionNumberReader(application).read()
            }

            is SessionNumberMigrationStrategy.Fixed -> {
                strategy.value
            }
        }
    }

    override fun getSessionNumber(): Int = prefsSessionNumber

    override fun incrementSessionNumber(): Int {
        // Reads, adds one and writes back through the delegate. A stored 4 becomes 5, which is
        // also returned.
        prefsSessionNumber++
        return prefsSessionNumber
    }
}
