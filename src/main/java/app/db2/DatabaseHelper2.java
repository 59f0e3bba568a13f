package app.db2;

import java.sql.Connection;

/**
 * Database access operations.
 */
public interface DatabaseHelper2 {

    /**
     * Executes the given query.
     * @param query query string
     */
    void execute(String query);

    /**
     * Opens a database connection for the given data file.
     * @param dataFile data file string to connect to
     * @return database connection
     */
    Connection openConnection(String dataFile);

}
