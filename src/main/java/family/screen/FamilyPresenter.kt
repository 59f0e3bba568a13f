/*
 * Screen actions the view forwards: close, open and shown.
 */
package family.screen

import presenter.Presenter

interface FamilyPresenter : Presenter<FamilyView> {

    fun onCloseClicked()

    fun onOpenClicked()

    fun onShown()
}
