package com.dradario.custompromos.promos.promo

/**
 * The kind of a promo. Each promo implementation in promo2 has one kind, and the promo controller
 * keeps one interceptor per kind (GameActivity registers INTERSTITIAL and CUSTOM_PROMO).
 */
enum class PromoType {
    BANNER,
    HTML,
    INTERSTITIAL,
    CUSTOM_PROMO,
    NOTIFICATION,
    RATE_REQUEST_NATIVE,
    SYSTEM_ALERT
}
