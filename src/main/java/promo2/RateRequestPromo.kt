package promo2

import promo.Promo

/**
 * Marker type that carries nothing beyond the base Promo members.
 */
interface RateRequestPromo : Promo
