/*
 * Concrete dependency container. Most services arrive through the constructor, while preferences,
 * app info, device info, the disk cache and a default user info resolver are built here. One
 * private shared preferences file supplies the holders read by the app info and user info
 * resolvers.
 */
package app.di2

import ads.params.ParamsProvider
import android.content.Context
import app.analytics6.EventSender
import app.cache2.DiskCache
import app.cache2.GsonDiskCache
import app.config2.DeviceType
import app.config2.Orientation
import app.lifecycle2.ActivityEvent
import app.prefs.delegate.PreferenceFactory
import app.resolver.AppInfoResolver
import app.resolver.AppInfoResolverImpl
import app.resolver.DeviceInfoResolver
import app.resolver.DeviceInfoResolverImpl
import app.resolver.UserInfoResolver
import app.resolver.UserInfoResolverImpl
import billing.BillingController
import lanvitec.placement.LanviTecListener
import logging.Logger2 as Logger
import io.reactivex.Observable

class AppComponentImpl(
    customDeviceType: DeviceType?,
    override val activityStateProvider: Observable<ActivityEvent>,
    override val context: Context,
    override val analyticsSender: EventSender,
    override val logger: Logger,
    override val promoOrientation: Orientation,
    override val billingController: BillingController,
    override val userProperties: ParamsProvider,
    override val lanviTec: LanviTecListener,
    private val customUserInfoResolver: UserInfoResolver?
) : AppComponent {

    /**
     * Must stay above appInfo, whose initializer reads two holders from it, because property
     * initializers run top to bottom.
     */
    override val preferences = PreferenceFactory(context.getSharedPreferences("st_prefs", Context.MODE_PRIVATE))

    override val appInfo: AppInfoResolver =
        AppInfoResolverImpl(
            context = context,
            initialAppVersionNameHolder = preferences.initialAppVersionName,
            appResetTimeMillisHolder = preferences.lastAppResetTime
        )

    override val deviceInfo: DeviceInfoResolver =
        DeviceInfoResolverImpl(context = context, customDeviceType = customDeviceType)

    override val trackingController: DiskCache = GsonDiskCache(context, logger)

    /**
     * Lazy, so the default resolver and its UUID holder are created on first access and only when
     * no custom resolver was supplied.
     */
    private val defaultUserInfoResolver by lazy { UserInfoResolverImpl(preferences.userUuid) }

    /**
     * Resolved on every read, and a non-null custom resolver always takes precedence over the
     * default.
     */
    override val userInfoResolver: UserInfoResolver
        get() = customUserInfoResolver ?: defaultUserInfoResolver
}
