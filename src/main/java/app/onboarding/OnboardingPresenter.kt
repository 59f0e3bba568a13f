/*
 * Declares the events an onboarding screen forwards to its presenter, bound to an OnboardingView2:
 * lifecycle calls, page changes, button clicks, back presses and dismissal.
 */
package app.onboarding

import notification.analytics.ActivityParams
import presenter.Presenter

interface OnboardingPresenter : Presenter<OnboardingView2> {

    fun onResumed()

    fun onPageSelected(position: Int)
    fun onNextClicked()
    fun onTrialClicked()
    fun onSkipClicked()

    fun onButtonClicked(activityParams: ActivityParams?)

    fun onStartClicked()
    fun onPageChanged(position: Int)
    fun onBackPressed()

    fun onStop()

    fun onDismissed()
}
