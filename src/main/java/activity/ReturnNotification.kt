package activity

/**
 * Whether a "come back" notification is offered when onboarding is left, and its texts.
 */
data class ReturnNotification(val enabled: Boolean, val title: String, val text: String)
