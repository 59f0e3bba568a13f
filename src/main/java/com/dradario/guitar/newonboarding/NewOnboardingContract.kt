/*
 * Events the onboarding presenter reacts to: loading results, page changes, the next button, the
 * answer to the offer and the screen stopping.
 */
package com.dradario.guitar.newonboarding

import com.dradario.guitar.onboarding.OnboardingContract
import com.dradario.guitar.onboarding.params.ScreenParams
import presenter.Presenter

interface NewOnboardingContract {
    interface Presenter : presenter.Presenter<OnboardingContract.View> {
        fun onFeaturesLoaded()
        fun onFeaturesFailed()
        fun onScreenParamsReady(params: ScreenParams)
        /**
         * Positions are zero-based.
         */
        fun onPageSelected(position: Int)
        fun onNextClicked(position: Int)
        fun onLastPage()
        fun onPromoAgreed()
        fun onPromoRefused()
        fun onStop()
    }
}
