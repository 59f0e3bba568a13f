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
        // Without a context nothing happens here, and openConnection returns null.
        val c = context ?: return
        val absolutePath = c.getDatabaseAbsolutePath(dbName)
        // Deleting first lets the copy from data/<dbName> fully replace the existing file.
        c.deleteDatabaseFile(dbName)
        c.copyDatabase(databasePath(dbName), absolutePath)
    }

    @Synchronized
    override fun openConnection(dbName: String): Connection? {
        val c = context ?: return null
        val absolutePath = c.getDatabaseAbsolutePath(dbName)
        // Copies only when the file is absent, so later opens keep the existing database.
        if (c.databaseExists(dbName).not()) {
            c.copyDatabase(databasePath(dbName), absolutePath)
        }
        return openDatabaseConnection(absolutePath)
    }
}
