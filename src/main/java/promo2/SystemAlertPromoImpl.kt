/*
 * System alert promo that fills its four text fields from the creative's title, body,
 * action-button and close-button texts.
 */
package promo2

import app.creative.SystemAlertCreative
import com.dradario.custompromos.promos.promo.PromoType

internal class SystemAlertPromoImpl internal constructor(
        promoConfigData: PromoConfig,
        creative: SystemAlertCreative
) : BasePromo(PromoType.SYSTEM_ALERT, promoConfigData), SystemAlertPromo {

    override val subtitle = creative.actionButtonText
    override val title = creative.titleText
    override val buttonText = creative.bodyText
    override val description = creative.closeButtonText
}
