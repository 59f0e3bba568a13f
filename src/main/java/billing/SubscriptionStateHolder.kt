package billing

import app.service.ToggleSettings
import billing3.BillingService

/**
 * Holds the latest premium state of the billing service, starting from the stored flags.
 */
class SubscriptionStateHolder(
    toggleSettings: ToggleSettings,
    billingService: BillingService
) : BillingController {

    @Volatile
    private var subscribed: Boolean = toggleSettings.isEnabled()

    init {
        billingService.observeReady().subscribe { subscribed = it }
    }

    override fun hasSubscription(): Boolean = subscribed
}
