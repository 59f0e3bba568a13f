/*
 * Promo with the title, subtitle, description and button text of a system alert.
 */
package promo2

import promo.config.PromoConfig as Promo

interface SystemAlertPromo : Promo {
    val title: String
    val description: String
    val buttonText: String
    val subtitle: String
}
