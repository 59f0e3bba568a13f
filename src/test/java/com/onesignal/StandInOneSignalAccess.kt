package com.onesignal

/**
 * Test-only door to the OneSignal stand-in: the user opens a notification, as the SDK reports it.
 */
object StandInOneSignalAccess {
    fun open(notification: OSNotification) = OneSignal.notificationOpenedHandler.notificationOpened(OSNotificationOpenedResult(notification))
}
