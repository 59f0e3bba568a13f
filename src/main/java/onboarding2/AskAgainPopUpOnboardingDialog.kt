/*
 * Onboarding variant of the ask-again promo popup with its own tag, injected through the
 * onboarding activity's fragment subcomponent.
 */
package onboarding2

import com.dradario.guitar.onboarding.OnboardingActivity
import promo.AskAgainPopUp

open class AskAgainPopUpOnboardingDialog : AskAgainPopUp() {
    override val promoTag: String = "AskAgainPopUpOnboarding"

    /**
     * Casts the host activity, so it must be an OnboardingActivity; any other host throws
     * ClassCastException.
     */
    override fun injectDependencies() {
        (requireActivity() as OnboardingActivity)
            .onboardingSubComponent
            .getOnboardingFragmentBuilder().build()
            .injectFragment(this)
    }
}
