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
        (requireActivity() as EvdaNoActivity).subscriptionComponent.builder()
            .build()
            .inject(this)
    }

    override fun getPromoTag(): String = screenName

    companion object
}
