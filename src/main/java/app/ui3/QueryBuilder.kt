package app.ui3

/**
 * Builds SQL text one clause at a time, in the order of the calls. Values given to equal, value,
 * like, inValues and whereEqual become quoted SQL literals (a quote inside doubled); values(n) and
 * set write ? placeholders that the caller binds.
 */
class QueryBuilder {
    private val sql = StringBuilder()

    private fun append(part: String) = apply {
        if (sql.isNotEmpty()) sql.append(' ')
        sql.append(part)
    }

    private fun literal(value: String) = "'" + value.replace("'", "''") + "'"

    fun select(vararg columns: String) = append("SELECT " + columns.joinToString(", "))

    /** Turns the SELECT written before into SELECT DISTINCT. */
    fun distinct() = apply {
        if (sql.startsWith("SELECT ")) sql.insert("SELECT ".length, "DISTINCT ")
    }

    fun from(table: String) = append("FROM $table")

    fun where() = append("WHERE")

    fun openBracket() = append("(")

    fun closeBracket() = append(")")

    fun column(column: String) = append(column)

    fun not() = append("NOT")

    fun like(pattern: String) = append("LIKE " + literal(pattern))

    fun equal() = append("=")

    fun equal(column: String, value: String) = append(column + " = " + literal(value))

    fun value(value: String) = append(literal(value))

    fun and() = append("AND")

    fun or() = append("OR")

    fun inValues(vararg values: String) = append("IN (" + values.joinToString(", ") { literal(it) } + ")")

    fun orderBy(column: String) = append("ORDER BY $column")

    fun desc() = append("DESC")

    fun insert() = append("INSERT")

    fun into(table: String, vararg columns: String) = append("INTO $table (" + columns.joinToString(", ") + ")")

    fun values(count: Int) = append("VALUES (" + List(count) { "?" }.joinToString(", ") + ")")

    fun update(table: String) = append("UPDATE $table")

    fun set(vararg columns: String) = append("SET " + columns.joinToString(", ") { "$it = ?" })

    fun delete() = append("DELETE")

    fun whereEqual(column: String, value: String) = where().equal(column, value)

    fun whereEquals(column: String, value: String) = whereEqual(column, value)

    fun build(): String = sql.toString()

    fun reset() = apply { sql.setLength(0) }
}
