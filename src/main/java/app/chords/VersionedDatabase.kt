/*
 * On construction, opens the named database, compares its major version with the subclass's
 * version, and calls onVersionChanged on a mismatch before closing the connection.
 */
package app.chords

import androidx.annotation.CallSuper
import app.db2.DatabaseHelper
import app.db2.DatabaseHelper2

abstract class VersionedDatabase(
    private val provider: DatabaseHelper2
) : DatabaseHelper(provider) {

    abstract val version: Int

    init {
        val connection = provider.openConnection(getDatabaseName())
        val databaseVersion = connection.metaData.databaseMajorVersion
        if (databaseVersion != version) {
            onVersionChanged(previousVersion = databaseVersion, newVersion = version)
        }
        connection.close()
    }

    /**
     * Overrides must call super, which passes the database name to provider.execute.
     */
    @CallSuper
    protected open fun onVersionChanged(previousVersion: Int, newVersion: Int) {
        provider.execute(getDatabaseName())
    }

}
