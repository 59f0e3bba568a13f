package evdano

import com.dradario.guitar.girlpromo.EvdaNoActivity
import promo.AskAgainPopUp

class AskAgainPopUpSubscriptionFragment : AskAgainPopUp() {

    private val screenName = "AskAgainPopUpSubscription"

    /**
     * Assumes the host is a EvdaNoActivity; any other activity throws
     * ClassCastException here.
     */
    override fun injectDependencies() {
        (requireActivity() as EvdaNoActivity).subscriptionActivitySubComponent.getPromoFragmentBuilder()
            .build()
            .injectFragment(this)
    }

    override val promoTag: String = screenName

    companion object
}
