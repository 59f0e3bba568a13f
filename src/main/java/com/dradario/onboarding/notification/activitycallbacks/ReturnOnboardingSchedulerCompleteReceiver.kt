/*
 * Posts an onboarding-return notification when a broadcast arrives and reports it as shown. The
 * intent must carry idExtra. A nested bundle supplies the channel info, the notification info and
 * an optional string map, which go to the notification provider. The provider's analytics data is
 * then sent.
 */
package com.dradario.onboarding.notification.activitycallbacks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notification.onboarding.NotificationProvider
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationChannelInfo
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationInfo
import notification.analytics.NotificationAnalytics

class ReturnOnboardingSchedulerCompleteReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Only the presence of idExtra is checked, and its value is never read.
        if (intent.hasExtra("idExtra")) {
            intent.extras?.let {
                val notificationBundleInfo =
                    it.getBundle("notificationBundleInfoExtra")
                // If the nested bundle is absent, nothing happens. The channel and notification
                // entries are cast to non-null types, so they must be present, while the map may
                // be missing.
                notificationBundleInfo?.let { bundle ->
                    val notificationChannelInfo =
                        bundle.getSerializable("notificationChannelInfoExtra") as OnBoardingReturnNotificationChannelInfo

                    val notificationInfo =
                        bundle.getSerializable("notificationInfoExtra") as OnBoardingReturnNotificationInfo

                    val map = bundle.getSerializable("notificationMapExtra") as HashMap<String, String>?

                    val analystData =
                        NotificationProvider.create(
                            context,
                            notificationInfo,
                            notificationChannelInfo,
                            map
                        ).analystData
                    // Reading analystData posts the notification; it is reported as shown.
                    NotificationAnalytics.sendShown(context, analystData)
                }
            }
        }
    }
}
