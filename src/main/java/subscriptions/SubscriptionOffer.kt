/*
 * Subscription offer variants, each tied to a string id, with a lookup from an id back to its
 * variant.
 */
package subscriptions

enum class SubscriptionOffer(val id: String){
    DEFAULT("DEFAULT"),
    ATTRIBUTION_WITH_SPEC_OFFER("32_ATTRIBUTION_WITH_SPEC_OFFER"),
    ATTRIBUTION("3.32_ATTRIBUTION"),

    MULTI_SUBSCRIPTION_GUITAR("3.34_MULTI_SUBSCRIPTION_GUITAR"),
    MULTI_SUBSCRIPTION_GAME_BOX("3.34_MULTI_SUBSCRIPTION_GAME_BOX"),
    MULTI_SUBSCRIPTION_GUITAR_ATTRIBUTION("3.34_MULTI_SUBSCRIPTION_GUITAR_ATTRIBUTION"),
    MULTI_SUBSCRIPTION_GAME_BOX_ATTRIBUTION("3.34_MULTI_SUBSCRIPTION_GAME_BOX_ATTRIBUTION"),

    TIMELINE("3.38_TIMELINE"),
    TIMELINE_ATTRIBUTION("3.38_TIMELINE_ATTRIBUTION");

    companion object {
        // Unknown ids fall back to DEFAULT
        fun fromId(id: String): SubscriptionOffer {
            for (offer in SubscriptionOffer.values()) {
                // Matching is exact and case-sensitive, and since all ids differ, at most one
                // variant can match.
                if (offer.id == id) return offer
            }
            return DEFAULT
        }
    }
}
