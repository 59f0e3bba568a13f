/*
 * Notification promo that copies the creative's title, body and close-button texts into its
 * fields.
 */
package promo2

import app.creative.NotificationCreative
import com.dradario.custompromos.promos.promo.PromoType

internal class NotificationPromoImpl internal constructor(
        promoConfigData: PromoConfig,
        creative: NotificationCreative
) : BasePromo(PromoType.NOTIFICATION, promoConfigData), NotificationPromo {

    override val title = creative.titleText
    override val message = creative.bodyText
    override val buttonText = creative.closeButtonText
}
