/*
 * Supplies the current Activity on demand, or null when there is none.
 */
package billing5

import android.app.Activity

interface ActivityProvider {
    fun getActivity(): Activity?
}
