/*
 * Default factory that NotificationProvider uses; it wraps the given info and channel info in an
 * OnBoardingNotification.
 */
package app.notification.onboarding

import android.content.Context
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationChannelInfo
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationInfo

class DefaultNotificationFactory : NotificationFactory<OnBoardingNotification>() {

    /**
     * notificationExtraParams is accepted to match the base signature but is not passed on, so
     * extra params have no effect here.
     */
    override fun create(
        context: Context,
        notificationInfo: OnBoardingReturnNotificationInfo,
        notificationChannelInfo: OnBoardingReturnNotificationChannelInfo,
        notificationExtraParams: Map<String, String>?
    ) = OnBoardingNotification(
        context,
        notificationInfo,
        notificationChannelInfo
    )
}
