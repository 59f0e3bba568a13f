/*
 * Reads the hash column of every row into a set and binds one hash as the first statement
 * parameter.
 */
package app.store

import app.db.RecordMapper
import java.sql.PreparedStatement
import java.sql.ResultSet

class HashRowMapper : RecordMapper<String> {

    override fun readAll(rs: ResultSet): Collection<String> {
        // A LinkedHashSet drops duplicate hashes and keeps first-seen row order.
        val items = LinkedHashSet<String>()
        while (rs.next()) {
            items.add(rs.getString("hash")!!)
        }
        return items
    }

    override fun bindStatement(item: String, statement: PreparedStatement) {
        statement.setString(1, item)
    }
}
