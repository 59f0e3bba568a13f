/*
 * Keeps song rows in the "song" table of "chord_mode_songs.db". It builds SQL with QueryBuilder
 * and runs it through the inherited query, execute, batchInsert and update helpers. Tutorial songs
 * are told apart only by a title starting with "Tutorial". Boolean columns are compared as "1" and
 * "0". Version 1 is checked by VersionedDatabase when the table is constructed.
 */
package app.chords

import app.evmevo.EvmeVoSong
import app.db2.DatabaseHelper2
import app.store.HashRowMapper
import app.store.SongRowMapper
import app.ui3.QueryBuilder

class SongTable(
    provider: DatabaseHelper2
) : VersionedDatabase(provider) {

    // A getter, because the superclass constructor reads it before fields are initialized
    override val version: Int
        get() = 1

    private val songMapper = SongRowMapper()
    private val hashMapper = HashRowMapper()

    override fun getDatabaseName() = "chord_mode_songs.db"

    override fun getTableName() = "song"

    private fun querySongs(
        includeTutorial: Boolean,
        includeDevOnly: Boolean,
        includeInFullOnly: Boolean,
        forDownloader: Boolean
    ): List<EvmeVoSong> {
        // The title test is wrapped in brackets so that the ANDed flags apply to it as a whole.
        // includeTutorial=true keeps only tutorial titles rather than adding them. Example:
        // getSongs(false, true, true) gives titles not like "Tutorial%", dev_only equal to "0",
        // ordered by priority descending.
        val queryBuilder = QueryBuilder().select("*").from(getTableName()).where().openBracket().column("title")
        if (!includeTutorial) {
            queryBuilder.not()
        }
        queryBuilder.like("Tutorial%").closeBracket()
        if (!includeDevOnly) {
            queryBuilder.and().column("dev_only").equal().value(false.toSqlFlag())
        }
        if (!includeInFullOnly) {
            queryBuilder.and().column("in_full_only").equal().value(false.toSqlFlag())
        }
        if (forDownloader) {
            queryBuilder.orderBy("priority").desc()
        }
        val query = queryBuilder.build()
        return query(query, songMapper).toList()
    }

    private fun Boolean.toSqlFlag(): String {
        return if (this) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * Returns only songs whose titles start with "Tutorial", leaving out dev-only and full-only
     * ones.
     */
    fun getTutorialSongs(): List<EvmeVoSong> {
        return querySongs(
            includeTutorial = true,
            includeDevOnly = false,
            includeInFullOnly = false,
            forDownloader = false
        )
    }

    fun insertSongs(vararg songs: EvmeVoSong) {
        val columns = arrayOf(
            "hash",
            "file_name",
            "title",
            "url",
            "chords",
            "priority",
            "locked",
            "is_new",
            "skull",
            "is_asset",
            "high_score",
            "max_score",
            "auto_download",
            "played",
            "dev_only",
            "in_full_only"
        )
        // The placeholder count follows columns.size, so a column added to this list needs a
        // matching value from songMapper in the same position.
        val sqlQuery = QueryBuilder().insert().into(getTableName(), *columns).values(columns.size).build()
        batchInsert(sqlQuery, songMapper, *songs)
    }

    fun deleteDownloaded() {
        // Removes every row with is_asset equal to "0". Songs marked as assets stay.
        val sqlQuery = QueryBuilder().delete().from(getTableName()).whereEquals("is_asset", false.toSqlFlag()).build()
        execute(sqlQuery)
    }

    fun deleteByHashes(vararg hashes: String) {
        val sqlQuery = QueryBuilder().delete().from(getTableName()).where().column("hash").inValues(*hashes).build()
        execute(sqlQuery)
    }

    /**
     * Unlike getSongs, this does not filter on dev_only or in_full_only, so hashes of hidden songs
     * are returned too.
     */
    fun getNonTutorialHashes(): Collection<String> {
        val sqlQuery = QueryBuilder().select("hash").from(getTableName()).where()
            .column("title").not().like("Tutorial%")
            .build()
        return query(sqlQuery, hashMapper)
    }

    fun getSongs(
        showDevOnly: Boolean,
        showFullOnly: Boolean,
        orderByPriority: Boolean
    ): List<EvmeVoSong> {
        return querySongs(
            includeTutorial = false,
            includeDevOnly = showDevOnly,
            includeInFullOnly = showFullOnly,
            forDownloader = orderByPriority
        )
    }

    /**
     * Both flags change in one update: a played song is no longer new.
     */
    fun markPlayed(songId: Int) {
        updateFlags(songId, ColumnValue("played", true), ColumnValue("is_new", false))
    }

    /**
     * These are two separate updates, so a failure between them can leave the song unlocked but
     * still full-only.
     */
    fun unlockSong(songId: Int) {
        updateFlags(songId, ColumnValue("locked", false))
        updateFlags(songId, ColumnValue("in_full_only", false))
    }

    fun updateScore(songId: Int, highScore: Int, maxScore: Int) {
        // Scores go through updateColumns with integer values, not through updateFlags.
        updateColumns(songId, ColumnValue("high_score", highScore), ColumnValue("max_score", maxScore))
    }

}
