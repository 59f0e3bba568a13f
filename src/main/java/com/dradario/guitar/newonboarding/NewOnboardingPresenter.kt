package com.dradario.guitar.newonboarding

import analytics4.Analyst
import boardingpass.BoardingPassHandler
import boardingpass.event.BoardingPassEvent
import boardingpass.event.PageEvent
import com.dradario.guitar.onboarding.OnboardingContract
import com.dradario.guitar.ui.base.UiCallback
import com.dradario.guitar.onboarding.params.ScreenParams
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows the onboarding's pages once they have loaded; next moves one page on, and past the last
 * page the offer pop-up shows. Agreeing buys the offered product and a purchase ends the
 * onboarding; refusing ends it unpaid, and a purchase that does not go through leaves the user
 * on the last page. Without pages the onboarding ends at once.
 */
class NewOnboardingPresenter(
    private val uiCallback: UiCallback,
    private val model: NewOnboardingModel,
    private val analyst: Analyst,
    private val boardingPassHandler: BoardingPassHandler
) : NewOnboardingContract.Presenter {

    private var view: OnboardingContract.View? = null
    private var currentPage = 0
    private val disposables = CompositeDisposable()

    override fun attachView(view: OnboardingContract.View) {
        this.view = view
        boardingPassHandler.track(BoardingPassEvent.START)
        view.applyScreenParams(ScreenParams(isTablet = false))
        disposables.add(model.loadPages())
    }

    override fun onScreenParamsReady(params: ScreenParams) {
        analyst.logEvent("new_onboarding_shown", mapOf("tablet" to params.isTablet.toString()))
    }

    override fun onFeaturesLoaded() {
        view?.showPages(model.pages)
    }

    override fun onFeaturesFailed() {
        finish(purchased = false)
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        view?.setButtonTitle(position)
        boardingPassHandler.track(PageEvent(position + 1))
    }

    override fun onNextClicked(position: Int) {
        if (position < model.pages.lastIndex) view?.setCurrentPage(position + 1) else onLastPage()
    }

    override fun onLastPage() {
        view?.showPromoDialog()
    }

    override fun onPromoAgreed() {
        disposables.add(model.purchase({
            view?.dismissDialog()
            finish(purchased = true)
        }, {}))
    }

    override fun onPromoRefused() {
        finish(purchased = false)
    }

    override fun onStop() {
        analyst.logEvent("new_onboarding_stopped", mapOf("page" to (currentPage + 1).toString()))
    }

    private fun finish(purchased: Boolean) {
        model.markOnboardingSeen()
        boardingPassHandler.track(BoardingPassEvent.forPurchase(purchased))
        uiCallback.onOnboardingFinished()
        view?.closeScreen()
    }

    override fun detachView() {
        disposables.clear()
        view = null
    }
}
