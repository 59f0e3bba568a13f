package app.database;

import android.content.Context;

import app.resource.AssetCopier;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.sqldroid.SQLDroidDriver;

class DatabaseFiles {

    static void copyDatabase(Context context, String databasePath, String assetPath) throws SQLException {
        try {
            // An IOException is rethrown as an SQLException, so a failed copy is not silent.
            // Callers can check the file with databaseExists.
            AssetCopier.copyAsset(context, databasePath, assetPath);
        } catch (IOException e) {
            throw new SQLException("Could not copy database from " + assetPath, e);
        }
    }

    /**
     * Resolves the path of the given database on the system.
     * @param context the application's context.
     * @param name the name of the database.
     * @return the path of the database on the system.
     */
    static String getDatabaseAbsolutePath(Context context, String name) {
        return context.getDatabasePath(name).getAbsolutePath();
    }

    /**
     * Checks whether a DB with the same name exists on device.
     * @param context the application's context.
     * @param name the name of the database
     * @return whether the database exists on the device.
     */
    static boolean databaseExists(Context context, String name) {
        // getDatabasePath only builds the path and does not create the file, so this reflects what
        // is on disk.
        return context.getDatabasePath(name).exists();
    }

    /**
     * Delete the database on device, if it exists
     * @param context the application's context.
     * @param name the name of the database
     */
    static void deleteDatabase(Context context, String name) {
        File file = context.getDatabasePath(name);
        // The result of delete is ignored, so a failed delete goes unreported.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Opens a JDBC connection to the database at the given path.
     * @param databaseAbsolutePath the path of the database on disk.
     * @return a connection to the database, or {@code null} if a connection has failed.
     */
    static Connection openConnection(String databaseAbsolutePath) {
        // For example, "/tmp/a.db" gives "jdbc:sqldroid:/tmp/a.db".
        String url = "jdbc:sqldroid:" + databaseAbsolutePath;
        try {
            // The driver class is loaded and instantiated before getConnection so that
            // DriverManager can match the jdbc:sqldroid: URL.
            Class.forName(SQLDroidDriver.class.getName()).newInstance();
            return DriverManager.getConnection(url);
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException | SQLException ignored) {
            // Every listed failure ends here as null, so callers must null-check the result.
            return null;
        }
    }
}
