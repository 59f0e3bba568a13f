/*
 * Shows a notification promo as a non-cancelable alert dialog built from the config's title,
 * message and button text.
 */
package app.campaign.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import promo2.NotificationPromo
import promo6.PromoStrategyRegistry

internal class AlertDialogPromo(
    config: NotificationPromo,
    relatedCampaignId: String,
) : DialogPromo<NotificationPromo>(config, relatedCampaignId) {

    override fun createDialogBuilder(activity: Activity): AlertDialog.Builder {
        return AlertDialog.Builder(activity)
            .setTitle(config.title)
            .setMessage(config.message)
            .setCancelable(false)
            .setPositiveButton(config.buttonText) { _, _ ->
                PromoStrategyRegistry.getStrategy(relatedCampaignId).execute(activity, ::closeDialogWithClickAction)
            }
    }

}
