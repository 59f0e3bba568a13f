/*
 * Text, picture and push id of a notification, sent with analytics events.
 */
package notification.analytics

data class AnalystData(
    val text: String,
    val picture: String,
    val pushId: String
)
