/*
 * Dependency container contract. It lists the shared services that feature code reads from one
 * object: context, preferences, logging, app, device and user info, analytics, billing and an
 * activity lifecycle stream.
 */
package app.di2

import ads.params.ParamsProvider
import android.content.Context
import app.analytics6.EventSender
import app.cache2.DiskCache
import app.config2.Orientation
import app.lifecycle2.ActivityEvent
import app.prefs.api.PreferenceHolders
import app.resolver.AppInfoResolver
import app.resolver.DeviceInfoResolver
import app.resolver.UserInfoResolver
import billing.BillingController
import lanvitec.placement.LanviTecListener
import logging.Logger2 as Logger
import io.reactivex.Observable

interface AppComponent {
    val context: Context
    val userProperties: ParamsProvider

    val preferences: PreferenceHolders
    val logger: Logger
    val appInfo: AppInfoResolver
    val deviceInfo: DeviceInfoResolver
    val userInfoResolver: UserInfoResolver
    val analyticsSender: EventSender
    val activityStateProvider: Observable<ActivityEvent>
    val promoOrientation: Orientation
    val lanviTec: LanviTecListener
    val billingController: BillingController

    /**
     * AppComponentImpl backs this with a Gson-based disk cache built from the context and logger.
     */
    val trackingController: DiskCache
}
