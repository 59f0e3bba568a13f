/*
 * Persists per-song unlock flags in a private SharedPreferences file, with one boolean key per
 * song id. A song that was never set reads as locked.
 */
package app.unlock2

import android.app.Application
import android.content.Context
import app.service.UnlockStore

class SongUnlockStore(application: Application) : UnlockStore {
    private val prefs =
        application.getSharedPreferences("unlock_by_instagram", Context.MODE_PRIVATE)

    override fun setUnlocked(id: Int, unlocked: Boolean) {
        // apply writes asynchronously, so the call returns before the flag reaches disk.
        prefs.edit()
            .putBoolean("song_unlocked_$id", unlocked)
            .apply()
    }

    override fun isUnlocked(id: Int): Boolean {
        return prefs.getBoolean("song_unlocked_$id", false)
    }
}
