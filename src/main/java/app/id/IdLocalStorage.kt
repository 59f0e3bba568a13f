/*
 * Keeps one identifier in app-private shared preferences under the key names IdManager defines,
 * and can read it back or overwrite it.
 */
package app.id

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class IdLocalStorage(application: Application) {

    private val preferences: SharedPreferences by lazy {
        application.getSharedPreferences(IdManager.LOCAL_STORAGE_NAME, Context.MODE_PRIVATE)
    }

    fun loadId() : DradarioId? {
        val uuid = preferences.getString(IdManager.COLUMN_UUID, null)
        val timeCreated = preferences.getLong(IdManager.COLUMN_TIME_CREATED, 0)
        // A missing string or a zero time both count as no stored id, so a record with only one of
        // the two keys is ignored.
        return if (uuid == null || timeCreated == 0L) {
            null
        } else {
            DradarioId(uuid, timeCreated)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun saveId(id: DradarioId) {
        preferences.edit().apply {
            putString(IdManager.COLUMN_UUID, id.getId())
            putLong(IdManager.COLUMN_TIME_CREATED, id.timeCreatedInMillis)
            // commit writes synchronously, so the id is on disk before saveId returns.
            commit()
        }
    }
}
