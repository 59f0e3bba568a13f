/*
 * Presenter contract that binds a TutorialView, follows resume and pause, and receives page,
 * callback and result events through its inherited listener interfaces.
 */
package app.tutorial

import app.ui3.Callback2
import app.ui3.PageListener
import app.ui3.ResultListener

interface TutorialPresenter : PageListener, Callback2, ResultListener {
    fun bindView(view: TutorialView)
    fun onResume()
    fun onPause()
}
