package app.notification

import java.io.Serializable

/**
 * Don't change any parts of this class as it's used for serialization
 */
data class NotificationData(

    val text: String,
    val picture: String,

    val pushId: String,

    val type: NotificationType,

    val flow: String
) : Serializable {

    /**
     * analyticsName is separate from the constant name, so renaming a constant leaves this string
     * unchanged.
     */
    enum class NotificationType(val analyticsName: String) {
        LOCAL("local"),
        SERVER("server")
    }

    /**
     * An empty companion lets extension functions be attached to NotificationData itself.
     */
    companion object
}
