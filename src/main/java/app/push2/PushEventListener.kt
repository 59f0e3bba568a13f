package app.push2

/**
 * Receives the "user cancelled subscription" push that PushEventRouter hands on.
 */
interface PushEventListener {

    fun cancelNotifications()
}
