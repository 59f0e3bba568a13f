package migration

import android.content.Context
import app.adsession.AdImpressionPrefs

/**
 * Reads the session number that the ads library stored under the same key before the app kept
 * its own counter; 0 when it never stored one.
 */
class LegacySessionNumberReader(private val context: Context) {

    fun read(): Int = AdImpressionPrefs(context).sessionNumber
}
