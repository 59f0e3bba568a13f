package deeplink.events

/**
 * Told whether the content is to be unlocked: true while a time-limited unlock from a link lasts.
 */
interface UnlockListener {
    fun onUnlockResult(shouldUnlockContent: Boolean)
}
