package notification.analytics

/**
 * Entry points for reporting notification shown and clicked events.
 */
object NotificationAnalytics {
    fun sendShown(notificationAnalystData: AnalystData){}
    fun sendClicked(notificationAnalystData: AnalystData){}
}
