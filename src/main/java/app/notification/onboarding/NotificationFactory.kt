/*
 * Abstract factory for notifications built from onboarding return info. T is declared out, so a
 * factory of a subtype such as OnBoardingNotification can stand in where
 * NotificationFactory<AnalystDataProvider> is expected, as NotificationProvider does.
 */
package app.notification.onboarding

import android.content.Context
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationChannelInfo
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationInfo
import notification.analytics.AnalystDataProvider

abstract class NotificationFactory<out T : AnalystDataProvider> {

    abstract fun create(
        context: Context,
        notificationInfo: OnBoardingReturnNotificationInfo,
        notificationChannelInfo: OnBoardingReturnNotificationChannelInfo,
        notificationExtraParams: Map<String, String>?
    ): T
}
