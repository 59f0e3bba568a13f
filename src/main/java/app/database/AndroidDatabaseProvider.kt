/*
 * Copies a database from the relative path data/<name> into the app's database location and opens
 * a JDBC connection to it. execute always deletes and recopies the file, while openConnection
 * copies only when no file exists yet. Both methods are synchronized on the provider and return
 * early without a context.
 */
package app.database

import android.content.Context
import app.db2.DatabaseHelper2
import java.sql.Connection

class AndroidDatabaseProvider(
    private val context: Context?
) : DatabaseHelper2 {

    private fun databasePath(dbName: String) = "data/$dbName"

    @Synchronized
    override fun execute(dbName: String) {
        val c = context ?: return
        val absolutePath = DatabaseFiles.getDatabaseAbsolutePath(c, dbName)
        DatabaseFiles.deleteDatabase(c, dbName)
        DatabaseFiles.copyDatabase(c, databasePath(dbName), absolutePath)
    }

    @Synchronized
    override fun openConnection(dbName: String): Connection? {
        val c = context ?: return null
        val absolutePath = DatabaseFiles.getDatabaseAbsolutePath(c, dbName)
        if (DatabaseFiles.databaseExists(c, dbName).not()) {
            DatabaseFiles.copyDatabase(c, databasePath(dbName), absolutePath)
        }
        return DatabaseFiles.openConnection(absolutePath)
    }
}
