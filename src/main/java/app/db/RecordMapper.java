/*
 * Converts between records of type T and JDBC rows: it reads records from a ResultSet into a
 * collection and binds one record onto a PreparedStatement's parameters.
 */
package app.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public interface RecordMapper<T> {

	Collection<T> readAll(ResultSet resultSet) throws SQLException;

	void bindStatement(T record, PreparedStatement statement) throws SQLException;

}
