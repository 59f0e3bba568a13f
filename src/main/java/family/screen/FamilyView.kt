/*
 * Actions the presenter needs: start an intent and close the screen.
 */
package family.screen

import android.content.Intent
import presenter.MvpView

interface FamilyView : MvpView {

    fun launchIntent(intent: Intent)

    fun close()
}
