/*
 * Lists five promo type constants; their order defines each ordinal.
 */
package app.promo5

enum class PromoType2 {
    SUBSCRIPTION_PROMO,
    GUITAR_PLAY_PROMO,
    REVIEW_PROMO,
    UNLOCK_BY_REWARD_PROMO,
    FAMILY_LIBRARY_SETUP_PROMO
}
