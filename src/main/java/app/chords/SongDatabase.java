/*
 * Works with a song table in songs.db at version 1, listing every row through a FileRecordMapper
 * and reading or writing per-song flag columns by id through the inherited readFlag and
 * updateFlags helpers.
 */
package app.chords;

import java.sql.SQLException;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

import app.chord2.Item;
import app.db.RecordMapper;
import app.store.FileRecordMapper;
import app.ui3.QueryBuilder;
import app.db2.DatabaseHelper2;

public class SongDatabase extends VersionedDatabase {

    private RecordMapper<Item> songMapper;

    @NotNull
    @Override
    protected String getDatabaseName() {
        return "songs.db";
    }

    @NotNull
    @Override
    protected String getTableName() {
        return "song";
    }

    @Override
    public int getVersion() {
        return 1;
    }

    public SongDatabase(DatabaseHelper2 providedDatabase) {
        super(providedDatabase);
        songMapper = new FileRecordMapper();
    }

    public Collection<Item> getAllSongs() throws SQLException {
        // A local builder is used for each call, so nothing is left over between queries and no
        // reset is needed.
        QueryBuilder builder = new QueryBuilder();
        String query = builder.select("*").from("song").build();
        return query(query, songMapper);
    }

    public boolean isLearned(int id) throws SQLException {
        return readFlag(id, "learned");
    }

    public void markLearned(int id) throws SQLException {
        // Sets learned to true and, in unlock, locked to false; neither method undoes its own
        // change.
        updateFlags(id, new ColumnValue<>("learned", true));
    }

    public void unlock(int id) throws SQLException {
        updateFlags(id, new ColumnValue<>("locked", false));
    }
}
