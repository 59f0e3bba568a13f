/*
 * Single entry point that forwards notification creation to the current factory and returns the
 * result as an AnalystDataProvider.
 */
package app.notification.onboarding

import android.content.Context
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationChannelInfo
import com.dradario.onboarding.notification.activitycallbacks.entity.OnBoardingReturnNotificationInfo
import notification.analytics.AnalystDataProvider

object NotificationProvider {
    /**
     * Private and set only here, so every call goes to DefaultNotificationFactory. The assignment
     * compiles because the factory's type parameter is covariant.
     */
    private var factory: NotificationFactory<AnalystDataProvider> =
        DefaultNotificationFactory()

    fun create(
        context: Context,
        notificationInfo: OnBoardingReturnNotificationInfo,
        notificationChannelInfo: OnBoardingReturnNotificationChannelInfo,
        notificationExtraParams: Map<String, String>?
    ): AnalystDataProvider = factory.create(
        context,
        notificationInfo,
        notificationChannelInfo,
        notificationExtraParams
    )
}
