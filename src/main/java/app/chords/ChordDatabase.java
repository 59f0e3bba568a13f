/*
 * Builds SQL strings for a table named chord and runs them through the inherited query,
 * batchInsert and exists helpers, mapping rows with SlotRecordMapper or ChordNameMapper. The
 * IndexedName constants pair a column position with a column name or a column-name format. Four of
 * the query methods build from getQueryBuilder() and then call reset() on it before running the
 * SQL; getRootNames builds with a fresh QueryBuilder instead.
 */
package app.chords;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import app.chord2.Chord;
import app.store.ChordNameMapper;
import app.store.SlotRecordMapper;
import app.ui3.QueryBuilder;
import app.db2.DatabaseHelper;
import app.db2.DatabaseHelper2;

public class ChordDatabase extends DatabaseHelper {

    public static final IndexedName idColumn = new IndexedName(1, "id");
    public static final IndexedName fullColumn = new IndexedName(2, "full");
    public static final IndexedName rootColumn = new IndexedName(3, "root");
    public static final IndexedName modColumn = new IndexedName(4, "mod");
    public static final IndexedName altColumn = new IndexedName(5, "alt");
    public static final IndexedName sharpNameFormat = new IndexedName(6, "C%dS%d");
    /**
     * Index is 6 plus the sharp format's 6, so 12.
     */
    public static final IndexedName flatNameFormat = new IndexedName(6+sharpNameFormat.index, "C%dF%d");

    /**
     * The same five names that getCommonChords matches literally in its where clause.
     */
    static final String[] chordNames = {
            "F",
            "Am",
            "Em",
            "C",
            "G"
    };


    public ChordDatabase(DatabaseHelper2 database) {
        super(database);
    }

    @NotNull
    @Override
    protected String getDatabaseName() {
        return "chords.sqlite";
    }

    @NotNull
    @Override
    protected String getTableName() {
        return "chord";
    }

    public void insertChords(Chord... chords) throws SQLException {
        // 2 + 6 * 2 = 14 slots: full, root, then six sharp and six flat column names.
        String[] inserts = new String[2 + 6 * 2];
        inserts[0] = fullColumn.name;
        inserts[1] = rootColumn.name;
        // i runs 2..7 while p runs 1..6; sharp names fill slots 2..7 and flat names slots 8..13,
        // e.g. i=2, p=1 puts "C1S1" at 2 and "C1F1" at 8.
        for(int i = 2, p = 1; i < 8; i++, p++) {
            // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale.
            inserts[i]   = String.format(Locale.ENGLISH, sharpNameFormat.name, 1, p);
            inserts[i+6] = String.format(Locale.ENGLISH, flatNameFormat.name, 1, p);
        }
        String query = getQueryBuilder()
                .insert().into("chord", inserts).values(2+6*2)
                .build();
        getQueryBuilder().reset();
        batchInsert(query, new SlotRecordMapper(4), chords);
    }

    public Collection<Chord> getAllChords() throws SQLException {
        String query = getQueryBuilder()
                .select("*")
                .from("chord")
                .orderBy(idColumn.name)
                .build();
        getQueryBuilder().reset();
        return query(query, new SlotRecordMapper(4));
    }

    /**
     * Selects rows whose full name is any of the five listed values, ordered by id, and maps them
     * with a SlotRecordMapper built with 1 rather than the 4 used elsewhere.
     */
    public Collection<Chord> getCommonChords() throws SQLException {
        QueryBuilder queryBuilder = getQueryBuilder()
                .select("*")
                .from("chord")
                .where()
                .equal(fullColumn.name, "F").or()
                .equal(fullColumn.name, "Am").or()
                .equal(fullColumn.name, "Em").or()
                .equal(fullColumn.name, "C").or()
                .equal(fullColumn.name, "G").orderBy(idColumn.name);
        String query = queryBuilder.build();
        getQueryBuilder().reset();
        return query(query, new SlotRecordMapper(1));
    }

    /**
     * Returns each distinct root name once, ordered by id, with ChordNameMapper turning rows into
     * strings.
     */
    public Collection<String> getRootNames() throws SQLException {
        return query(new QueryBuilder()
                .select(rootColumn.name).distinct().from("chord").orderBy(idColumn.name)
                .build(),
        new ChordNameMapper());
    }

    /**
     * Matches the given name exactly against the full column and leaves the yes/no answer to the
     * inherited exists.
     */
    public boolean hasChord(String name) throws SQLException {
        String query = getQueryBuilder()
                .select("*").from("chord").where()
                .equal(fullColumn.name, name).build();
        getQueryBuilder().reset();
        return exists(query);
    }
}
