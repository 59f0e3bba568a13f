/*
 * Four kinds of creative: notification alert, system alert, image banner and in-app HTML.
 */
package creative

enum class CreativeType {
    NOTIFICATION_ALERT,
    SYSTEM_ALERT,
    IMAGE_BANNER,
    INAPP_HTML,
}
