/*
 * Builds a non-cancelable alert dialog for a system-alert promo tied to one campaign. The positive
 * button runs the campaign's registered strategy and closes the dialog with a click action only
 * from the strategy's callback. The negative button closes and dismisses at once.
 */
package app.campaign.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import promo2.SystemAlertPromo
import promo6.PromoStrategyRegistry

internal class ConfirmCancelDialog(
    config: SystemAlertPromo,
    relatedCampaignId: String
) : DialogPromo<SystemAlertPromo>(
    config,
    relatedCampaignId
) {

    override fun createDialogBuilder(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity).apply {
            setTitle(config.title)
            setMessage(config.buttonText)
            // Back presses and outside taps can't close it, so one of the two buttons is the only
            // way out.
            setCancelable(false)
            setPositiveButton(config.subtitle) { _, _ ->
                PromoStrategyRegistry.getStrategy(relatedCampaignId).execute(activity) { closeDialogWithClickAction() }
            }
            setNegativeButton(config.description) { _, _ -> closeAndDismiss() }
        }
    }
}
