/*
 * Base for a class that works on one table in one database, reached through a provider that opens
 * connections by database name. Every protected operation first calls initialize, which checks
 * that the table is listed in sqlite_master and, if that check fails, logs it and passes the
 * database name to provider.execute. Each operation then opens its own connection, runs one
 * statement and, in a finally block, closes the result set, statement and connection and resets
 * the shared queryBuilder. Subclasses supply the database and table names and pass in SQL and
 * RecordMapper instances.
 */
package app.db2

import app.db.RecordMapper
import app.ui3.QueryBuilder
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.sql.Statement
import java.util.logging.Logger

abstract class DatabaseHelper(
    private val provider: DatabaseHelper2
) {
    /**
     * Each operation below resets this builder in its finally block, so whatever a subclass builds
     * in it does not last beyond one call.
     */
    protected val queryBuilder: QueryBuilder = QueryBuilder()

    /**
     * A failed check is logged and passed on to provider.execute rather than thrown, so the
     * caller's operation still goes ahead; an exception from provider.execute itself does
     * propagate.
     */
    private fun initialize() {
        try {
            verifySchema()
        } catch (e: SQLException) {
            logger.severe(e.message)
            provider.execute(getDatabaseName())
        }
    }

    @Throws(SQLException::class)
    private fun verifySchema() {
        // Lightweight validation.  Just make sure that we're able to verify the existence of our table.
        val query = QueryBuilder()
            .select("name")
            .from("sqlite_master")
            .where()
            .equal("type", "table")
            .and()
            .equal("name", getTableName())
            .build()

        var db: Connection? = null
        var statement: Statement? = null
        var results: ResultSet? = null

        try {
            db = openConnection()
            statement = db.createStatement()
            results = statement.executeQuery(query)

            // No matching row means the table is not listed, which is turned into an SQLException
            // so initialize takes its recovery path.
            if (!results.next()) {
                throw SQLException("Database is empty")
            }
        } catch (e: SQLException) {
            logger.severe(e.message)
            throw e
        } finally {
            // Closed in the reverse order of opening; closeQuietly ignores nulls, so this is fine
            // when opening stopped partway.
            closeQuietly(results)
            closeQuietly(statement)
            closeQuietly(db)
        }
    }

    class IndexedName(@JvmField val index: Int, @JvmField val name: String)

    /**
     * Pairs a column name with the value to write; updateFlags builds Int versions of these from
     * Boolean ones for updateColumns.
     */
    class ColumnValue<T>(@JvmField val column: String, @JvmField val value: T)

    /**
     * Takes Any? so a null or an unknown type is simply skipped; close errors are logged, not
     * thrown, so they cannot replace an exception already leaving a try block.
     */
    private fun closeQuietly(closeable: Any?) {
        if (closeable is Connection) {
            try {
                closeable.close()
            } catch (e: Exception) {
                logger.severe(e.message)
            }
        } else if (closeable is Statement) {
            try {
                closeable.close()
            } catch (e: Exception) {
                logger.severe(e.message)
            }
        } else if (closeable is ResultSet) {
            try {
                closeable.close()
            } catch (e: Exception) {
                logger.severe(e.message)
            }
        }
    }

    /**
     * A null connection from the provider becomes an SQLException, and the auto-commit mode is set
     * on every new connection.
     */
    @Throws(SQLException::class)
    private fun openConnection(autoCommit: Boolean = true): Connection =
        provider.openConnection(getDatabaseName())?.apply {
            setAutoCommit(autoCommit)
        } ?: throw SQLException("Could not connect to database")

    private fun booleanToInt(flag: Boolean): Int =
        if (flag) {
            1
        } else {
            0
        }

    protected abstract fun getDatabaseName(): String

    protected abstract fun getTableName(): String

    /**
     * Runs the whole insert as one transaction: any exception rolls back and is rethrown, and with
     * no items nothing is bound and the commit still runs.
     */
    @Throws(SQLException::class)
    protected fun <T> batchInsert(sql: String, mapper: RecordMapper<T>, vararg items: T) {
        initialize()
        var db: Connection? = null
        var statement: PreparedStatement? = null

        try {
            db = openConnection(autoCommit = false)
            statement = db.prepareStatement(sql)

            items.forEachIndexed { index, item ->
                mapper.bindStatement(item, statement)
                statement?.addBatch()

                // Flushes every batchSize rows and at the last row; with 450 items and a batch
                // size of 200, executeBatch runs after items 200, 400 and 450.
                if ((index + 1) % batchSize == 0 || (index + 1) == items.size) {
                    statement?.executeBatch()
                }
            }
            db.commit()
        } catch (e: Exception) {
            logger.severe(e.message)
            db?.rollback()
            throw e
        } finally {
            // Auto-commit is switched back on before the connection is closed.
            db?.autoCommit = true
            closeQuietly(db)
            closeQuietly(statement)
            queryBuilder.reset()
        }
    }

    @Throws(SQLException::class)
    protected fun execute(sql: String) {
        initialize()
        var db: Connection? = null
        var statement: Statement? = null

        try {
            db = openConnection()
            statement = db.createStatement()
            statement.executeUpdate(sql)
        } catch (e: SQLException) {
            logger.severe(e.message)
            throw e
        } finally {
            closeQuietly(statement)
            closeQuietly(db)
            queryBuilder.reset()
        }
    }

    @Throws(SQLException::class)
    protected fun readFlag(id: Int, column: String): Boolean {
        initialize()
        val query = QueryBuilder()
            .select(column)
            .from(getTableName())
            .whereEqual(idColumnName, id.toString())
            .build()
        var db: Connection? = null
        var statement: Statement? = null
        var results: ResultSet? = null

        try {
            db = openConnection()
            statement = db.createStatement()
            results = statement.executeQuery(query)
            return if (results.next()) {
                results.getBoolean(column)
            } else {
                false
            }
        } catch (e: SQLException) {
            logger.severe(e.message)
            throw e
        } finally {
            closeQuietly(results)
            closeQuietly(statement)
            closeQuietly(db)
            queryBuilder.reset()
        }
    }

    @Throws(SQLException::class)
    protected fun <T> query(sql: String, mapper: RecordMapper<T>): Collection<T> {
        initialize()
        var db: Connection? = null
        var statement: Statement? = null
        var results: ResultSet? = null

        try {
            db = openConnection()
            statement = db.createStatement()
            results = statement.executeQuery(sql)
            return mapper.readAll(results)
        } catch (e: SQLException) {
            logger.severe(e.message)
            throw e
        } finally {
            closeQuietly(results)
            closeQuietly(statement)
            closeQuietly(db)
            queryBuilder.reset()
        }
    }

    @Throws(SQLException::class)
    protected fun exists(sql: String): Boolean {
        initialize()
        var db: Connection? = null
        var statement: Statement? = null
        var results: ResultSet? = null

        try {
            db = openConnection()
            statement = db.createStatement()
            results = statement.executeQuery(sql)
            return results.next()
        } catch (e: SQLException) {
            logger.severe(e.message)
            throw e
        } finally {
            closeQuietly(results)
            closeQuietly(statement)
            closeQuietly(db)
            queryBuilder.reset()
        }
    }

    @Throws(SQLException::class)
    protected fun updateFlags(id: Int, vararg values: ColumnValue<Boolean>) {
        val mappedValues = values.map {
            ColumnValue(
                column = it.column,
                value = booleanToInt(it.value)
            )
        }

        updateColumns(id, *mappedValues.toTypedArray())
    }

    @Throws(SQLException::class)
    protected fun updateColumns(id: Int, vararg values: ColumnValue<Int>) {
        initialize()
        var db: Connection? = null
        var statement: PreparedStatement? = null

        try {
            db = openConnection()

            val columns = values
                .map(ColumnValue<Int>::column)
                .toTypedArray()
            val query = QueryBuilder()
                .update(getTableName())
                .set(*columns)
                .whereEqual(idColumnName, id.toString())
                .build()

            statement = db.prepareStatement(query)
            // JDBC parameters are 1-based and are bound in the order the columns were passed to
            // set; for values (a=1, b=0), parameter 1 gets 1 and parameter 2 gets 0.
            values.forEachIndexed { index, values ->
                statement!!.setInt(index + 1, values.value)
            }

            statement.executeUpdate()
        } catch (e: SQLException) {
            logger.severe(e.message)
            throw e
        } finally {
            closeQuietly(statement)
            closeQuietly(db)
            queryBuilder.reset()
        }
    }

    companion object {
        private val logger = Logger.getLogger(DatabaseHelper::class.java.toString())

        /**
         * The key column used by readFlag and updateColumns; it can only be changed inside this
         * class.
         */
        var idColumnName: String = "id"
            private set

        /**
         * Number of rows added before batchInsert calls executeBatch.
         */
        private var batchSize: Int = 200

    }
}
