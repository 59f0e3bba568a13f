/*
 * Backs the family promo screen: three methods send fixed analytics events, one builds a view
 * intent for a store address, and closing reports to the listener whether that intent was ever
 * built.
 */
package family.screen

import analytics4.Analyst
import android.content.Intent
import android.net.Uri
import di.factory.PromoResultListener

internal class FamilyModelImpl(
    private val analyst: Analyst,
    private val promoClosedHandler: PromoResultListener
) : FamilyModel {

    /**
     * Set once the store intent is built and never reset, so every later close reports true.
     */
    private var storeOpened = false

    override fun createStoreIntent(): Intent {
        storeOpened = true

        return Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(FAMILY_URL) }
    }

    override fun logScreenShown() = analyst.logSimpleEvent(EVENT_SHOWN)

    override fun logScreenClicked() = analyst.logSimpleEvent(EVENT_CLICKED)

    override fun notifyPromoClosed() {
        promoClosedHandler.onPromoResult(storeOpened)
    }

    override fun logScreenClosed() = analyst.logSimpleEvent(EVENT_CLOSED)

    private companion object {
        const val EVENT_SHOWN = "family_screen_shown"
        const val EVENT_CLICKED = "family_screen_clicked"
        const val EVENT_CLOSED = "family_screen_closed"
        const val FAMILY_URL = "https://play.google.com/store/family/create"
    }
}
