/*
 * Relays view events to the model and drives the view whenever one is attached.
 */
package family.screen

import presenter.BasePresenter

internal class FamilyPresenterImpl(private val model: FamilyModel) :
    BasePresenter<FamilyView>(),
    FamilyPresenter {

    override fun onCloseClicked() {
        model.logScreenClosed()
        model.notifyPromoClosed()
        getView()?.close()
    }

    override fun onOpenClicked() {
        model.logScreenClicked()
        // Without a view the argument is never evaluated, so the store flag stays false.
        getView()?.launchIntent(model.createStoreIntent())
    }

    override fun onShown() {
        model.logScreenShown()
    }
}
