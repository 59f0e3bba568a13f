/*
 * Posts a notification that opens UnsubscribedPromoActivity. The constructor creates the
 * notification channel on Android O and later, so the channel exists before showNotification posts
 * to it. showNotification builds the text and packs it into an UnsubscribedNotificationData. That
 * data is passed as activity extras through a PendingIntent, and the notification is posted under
 * a fixed id.
 */
package app.notify

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.VISIBILITY_PUBLIC
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationManagerCompat.IMPORTANCE_DEFAULT
import app.notification.NotificationData
import com.dradario.guitar.unsubscribe.UnsubscribedNotificationData
import com.dradario.guitar.unsubscribe.UnsubscribedPromoActivity
import com.dradario.guitar.R

class UnsubscribedNotifier(private val app: Application) {

    private val NOTIFICATION_CHANNEL_ID = "RealGuitarDefaultNotificationChannel"

    private val NOTIFICATION_ID: Int = 24525954

    /**
     * Each access returns a fresh NotificationManagerCompat for the application context.
     */
    private val notificationManager: NotificationManagerCompat
        get() = NotificationManagerCompat.from(this.app)

    init {
        // Channels exist only from API 26, and NotificationCompat ignores the channel id on older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
        }
    }

    private fun createChannel() {
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(NOTIFICATION_CHANNEL_ID, IMPORTANCE_DEFAULT)
                .setName(app.getString(R.string.app_name))
                .build())
    }

    fun showNotification() {
        // The two subtitle strings are joined with a newline, and BigTextStyle below lets the
        // expanded view show both lines.
        val text = String.format("%1\$s\n%2\$s",
            app.getString(R.string.unsubscribed_notification_subtitle1),
            app.getString(R.string.unsubscribed_notification_subtitle2))
        // The picture field gets the icon's resource entry name, not its numeric resource id.
        val iconName = app.resources.getResourceEntryName(R.drawable.ic_return_notification)
        // This has the same value as NOTIFICATION_ID and serves as both the push id and the
        // PendingIntent request code.
        val notificationId = 24525954
        val notificationType = NotificationData.NotificationType.SERVER
        val template = "unsubscribed"
        val notificationData =
            UnsubscribedNotificationData(
                text = text,
                picture = iconName,
                pushId = notificationId.toString(),
                type = notificationType,
                flow = template)
        val intent = Intent(app, UnsubscribedPromoActivity::class.java).apply {
            // NEW_TASK is needed because the activity is started from outside an activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtras(UnsubscribedPromoActivity.createArguments(notificationData))
        }
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, and apps
        // targeting Android 12 and later must set a mutability flag such as FLAG_IMMUTABLE.
        val pendingIntent = PendingIntent.getActivity(app,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = NotificationCompat.Builder(app, NOTIFICATION_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_return_notification)
            .setContentTitle(app.getString(R.string.unsubscribed_notification_title))
            .setContentText(notificationData.text)
            .setStyle(NotificationCompat.BigTextStyle())
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setVisibility(VISIBILITY_PUBLIC)
            .build()
        // Posting under the fixed id replaces any earlier notification from this class instead of
        // adding another.
        notificationManager.notify(NOTIFICATION_ID, notification)
    }
}
