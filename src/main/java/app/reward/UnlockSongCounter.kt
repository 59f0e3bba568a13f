/*
 * Stores how many songs remain unlockable by reward in preferences, exposed as the page of a page
 * navigator.
 */
package app.reward

import android.app.Application
import app.prefs2.PreferenceDelegate
import app.prefs2.SharedPreferencesEditor
import app.service.PageNavigator
import kotlin.math.max

class UnlockSongCounter(
    application: Application
) : PageNavigator {

    private companion object

    private val preferences = SharedPreferencesEditor(application, "unlock_by_reward")

    private var songCountRemaining by PreferenceDelegate(preferences, "unlock_by_reward_song_count", 0, false)

    /**
     * Consumes one unlock but clamps at zero, so 3 becomes 2 and 0 stays 0.
     */
    override fun reset() {
        setPage(max(0, getPage() - 1))
    }

    override fun setPage(page: Int) {
        songCountRemaining = page
    }

    override fun getPage() = songCountRemaining
}
