/*
 * Marker promo type for native rate requests, adding no fields.
 */
package promo2

import promo.config.PromoConfig as Promo

interface RateRequestPromo : Promo
