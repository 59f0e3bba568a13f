/*
 * Promo with the title, message and button text of a notification.
 */
package promo2

import promo.config.PromoConfig as Promo

interface NotificationPromo : Promo {
    val title: String
    val buttonText: String
    val message: String
}
