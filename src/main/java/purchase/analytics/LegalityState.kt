package purchase.analytics

/**
 * Any state other than FAKE, including NOT_DETECTED, is logged as completed.
 */
enum class LegalityState { NOT_DETECTED, FAKE, LEGAL }
