/*
 * Builds and posts the onboarding return notification and reports what was shown for analytics.
 * Reading analystData drives the whole path: buildNotification ensures the channel, sets sound and
 * defaults, and attaches a pending intent. That intent's extras carry the text, sound, icon name
 * and id that the tap handler later reads. The notification id, the pending intent request code
 * and the reported push id share one constant, so each post replaces the previous notification.
 */
package app.notification.onboarding

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.dradario.onboarding.notification.activitycallbacks.ReturnOnBoardingNotificationReceiver
import com.dradario.onboarding.notification.activitycallbacks.ReturnOnboardingNotificationActivity
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationChannelInfo
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationInfo
import app.resources.getRawUri
import notification.analytics.AnalystData
import notification.analytics.AnalystDataProvider

open class OnBoardingNotification(
    private val context: Context,
    private val notificationInfo: OnBoardingReturnNotificationInfo,
    private val notificationChannelInfo: OnBoardingReturnNotificationChannelInfo
) : AnalystDataProvider {

    /**
     * Looked up on each access rather than cached.
     */
    protected val notificationManager: NotificationManager
        get() = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager

    private fun createIntent(pendingIntentClass: Class<*>) = Intent(context, pendingIntentClass)
        .apply {
            // Null when the channel has no custom sound, which makes soundExtra an empty string.
            val soundUri: Uri? = notificationChannelInfo.soundRawRes?.let {
                context.getRawUri(it)
            }
            // Title and text joined by one space; analystData reports the same string.
            putExtra("msgExtra", "${notificationInfo.title} ${notificationInfo.text}")
            putExtra("soundExtra", soundUri?.toString() ?: "")
            putExtra("pictureExtra", smallIconName())
            putExtra("idExtra", "764255812")
        }

    /**
     * Resource entry name of the small icon, or empty when the id doesn't resolve.
     */
    private fun smallIconName() = try {
        context.resources.getResourceEntryName(notificationInfo.smallIconResId)
    } catch (e: Resources.NotFoundException) {
        ""
    }

    private fun createPendingIntent(): PendingIntent {
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code and
        // intent, so the new extras are used.
        val flags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntentFlags.immutableFlag

        // On API 31 and up the tap opens ReturnOnboardingNotificationActivity directly; below that
        // it goes through ReturnOnBoardingNotificationReceiver as a broadcast.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                764255812,
                createIntent(ReturnOnboardingNotificationActivity::class.java),
                flags
            )
        } else {
            PendingIntent.getBroadcast(
                context,
                764255812,
                createIntent(ReturnOnBoardingNotificationReceiver::class.java),
                flags
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelInfo: OnBoardingReturnNotificationChannelInfo) {
        // Uses default importance. A channel's sound and importance are fixed once it is created,
        // which is why ensureChannel deletes and recreates it instead of updating it.
        val notificationChannel = NotificationChannel(
            channelInfo.id,
            channelInfo.name,
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = channelInfo.description
            channelInfo.soundRawRes?.let { soundId ->
                val soundUri = context.getRawUri(soundId)
                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
                setSound(soundUri, audioAttributes)
            }
        }
        notificationManager.createNotificationChannel(notificationChannel)
    }

    private fun ensureChannel(channelInfo: OnBoardingReturnNotificationChannelInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Matches existing channels by name, not id. A same-name channel with another id is
            // deleted and recreated under the new id. A same-name channel with the same id is left
            // alone, so its existing sound stays. With no match, the channel is created. Below API
            // 26 nothing is done.
            val channel = notificationManager.notificationChannels.firstOrNull {
                it.name == channelInfo.name
            }
            channel?.let {
                if (it.id != channelInfo.id) {
                    notificationManager.deleteNotificationChannel(it.id)
                    createNotificationChannel(channelInfo)
                }
            } ?: createNotificationChannel(channelInfo)
        }
    }

    /**
     * Reading this property posts the notification and then returns the data for analytics; each
     * read posts it again under the same id.
     */
    override val analystData: AnalystData
        get() {
            notificationManager.notify(
                764255812,
                buildNotification().build()
            )
            return AnalystData(
                text = "${notificationInfo.title} ${notificationInfo.text}",
                picture = smallIconName(),
                pushId = "764255812"
            )
        }

    /**
     * Open so subclasses can change the builder; calling it also creates or replaces the channel
     * as a side effect.
     */
    open fun buildNotification() : NotificationCompat.Builder {
        ensureChannel(notificationChannelInfo)
        // A custom sound replaces the default one, so only vibration and lights stay default
        val defaults =
            if (notificationChannelInfo.soundRawRes == null) NotificationCompat.DEFAULT_ALL
            else NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS
        // On API 26 and up the channel set up above decides sound and importance; the builder's
        // own sound and defaults take effect on older versions.
        return NotificationCompat.Builder(context, notificationChannelInfo.id)
            .setDefaults(defaults)
            .setSmallIcon(notificationInfo.smallIconResId)
            .setContentTitle(notificationInfo.title)
            .setContentText(notificationInfo.text)
            .setContentIntent(createPendingIntent())
            .setAutoCancel(true)
            .apply {
                // Color is optional and stays unset when null.
                notificationInfo.color?.let { setColor(it) }
                notificationChannelInfo.soundRawRes?.let { setSound(context.getRawUri(it)) }
            }
    }

}
