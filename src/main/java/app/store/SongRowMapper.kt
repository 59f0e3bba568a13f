/*
 * Converts song rows into EvmeVoSong objects and binds a song's fields into a prepared statement
 * with 16 parameters. Chords are stored as one comma-joined string and split back when read. Flags
 * are written as 1 or 0 and read back with getBoolean. mapSong reads columns by name, while
 * bindStatement writes them by fixed index, so adding a field means changing both methods.
 */
package app.store

import app.evmevo.EvmeVoSong
import app.db.RecordMapper
import app.db2.DatabaseHelper
import java.sql.PreparedStatement
import java.sql.ResultSet

class SongRowMapper : RecordMapper<EvmeVoSong> {

    private fun mapSong(rs: ResultSet): EvmeVoSong {
        // The id is read from the row but is not among the parameters bindStatement sets.
        val id = rs.getInt(DatabaseHelper.idColumnName)
        val hash = rs.getString("hash")
        val fileName = rs.getString("file_name")
        val title = rs.getString("title")
        val url = rs.getString("url")
        // "Am,F" reads back as [Am, F]; an empty string gives a list holding one empty string, and
        // a chord containing a comma would come back as two chords.
        val chords = rs.getString("chords").split(SEPARATOR)
        val priority = rs.getInt("priority")
        val isLockedByAds = rs.getBoolean("locked")
        val isNew = rs.getBoolean("is_new")
        val isSkullShown = rs.getBoolean("skull")
        val isAsset = rs.getBoolean("is_asset")
        val highScore = rs.getInt("high_score")
        val maxScore = rs.getInt("max_score")
        val isAutoDownload = rs.getBoolean("auto_download")
        val isPlayed = rs.getBoolean("played")
        val isDevOnly = rs.getBoolean("dev_only")
        val isInFullOnly = rs.getBoolean("in_full_only")
        return EvmeVoSong(
                id = id,
                hash = hash,
                fileName = fileName,
                title = title,
                url = url,
                chords = chords,
                priority = priority,
                isLockedByAds = isLockedByAds,
                isNew = isNew,
                isSkullShown = isSkullShown,
                isAsset = isAsset,
                highScore = highScore,
                maxScore = maxScore,
                isAutoDownload = isAutoDownload,
                isPlayed = isPlayed,
                isDevOnly = isDevOnly,
                isOnlyInFull = isInFullOnly
        )
    }

    /**
     * getBoolean in mapSong reads the stored 0 back as false and 1 as true.
     */
    private fun boolToInt(boolean: Boolean) = if (boolean) 1 else 0

    override fun readAll(rs: ResultSet): Collection<EvmeVoSong> {
        val list = arrayListOf<EvmeVoSong>()
        // Each next call moves to the following row, so the list keeps query order and keeps any
        // duplicate rows.
        while (rs.next()) {
            list.add(mapSong(rs))
        }
        return list
    }

    override fun bindStatement(item: EvmeVoSong, statement: PreparedStatement) {
        item.run {
            /**
             * hash = 1,
             * file_name = 2,
             * title = 3,
             * url = 4,
             * chords = 5,
             * priority = 6,
             * locked = 7,
             * is_new = 8,
             * skull = 9,
             * is_asset = 10,
             * high_score = 11,
             * max_score = 12,
             * auto_download = 13,
             * played = 14,
             * dev_only = 15,
             * in_full_only = 16
             */
            statement.setString(1, hash)
            statement.setString(2, fileName)
            statement.setString(3, title)
            statement.setString(4, url)
            // Uses the same separator that mapSong splits on, so [Am, F] is stored as "Am,F".
            statement.setString(5, chords.joinToString(SEPARATOR))
            statement.setInt(6, priority)
            // Parameters 7 to 10 and 13 to 16 are flags stored as 0 or 1, and 6, 11 and 12 are
            // plain integers, matching the index list above.
            statement.setInt(7, boolToInt(isLockedByAds))
            statement.setInt(8, boolToInt(isNew))
            statement.setInt(9, boolToInt(isSkullShown))
            statement.setInt(10, boolToInt(isAsset))
            statement.setInt(11, highScore)
            statement.setInt(12, maxScore)
            statement.setInt(13, boolToInt(isAutoDownload))
            statement.setInt(14, boolToInt(isPlayed))
            statement.setInt(15, boolToInt(isDevOnly))
            statement.setInt(16, boolToInt(isOnlyInFull))
        }
    }

    private companion object {
        /**
         * Both bindStatement and mapSong use this separator, so changing it would split chord
         * strings that were stored earlier in the wrong places.
         */
        private const val SEPARATOR = ","
    }
}
