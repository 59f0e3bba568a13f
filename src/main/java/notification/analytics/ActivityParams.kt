package notification.analytics

/**
 * Result of a paywall shown from onboarding; the paywall returns none yet.
 */
class ActivityParams
