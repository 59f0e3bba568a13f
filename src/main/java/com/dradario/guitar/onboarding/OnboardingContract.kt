/*
 * Lists what the onboarding presenter asks of its screen: its layout parameters, the pages and
 * which one shows, the button title, the offer pop-up and closing.
 */
package com.dradario.guitar.onboarding

import com.dradario.guitar.onboarding.params.ScreenParams
import presenter.MvpView
import promo.banner.PromoBanner

/**
 * The older onboarding screen as its presenter drives it.
 */
interface OnboardingContract {
    interface View : MvpView {
        fun applyScreenParams(params: ScreenParams)
        fun openUrl(url: String)
        fun showPages(pages: List<PromoBanner>)
        fun setCurrentPage(position: Int)
        fun setButtonTitle(position: Int)
        fun showPromoDialog()
        fun onHidden()
        fun dismissDialog()
        fun closeScreen()
    }
}
