package app.navigation

/**
 * Extra values a promo screen is opened with (see di.factory.UnlockByRewardParams).
 */
interface PromoParams
