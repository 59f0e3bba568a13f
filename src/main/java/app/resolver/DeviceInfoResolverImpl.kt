/*
 * Reports device details from Build and the current resource configuration, and lets a supplied
 * device type override detection.
 */
package app.resolver

import android.content.Context
import android.os.Build
import app.config2.DeviceType
import java.util.Locale

internal class DeviceInfoResolverImpl(
        private val context: Context,
        private val customDeviceType: DeviceType?
) : DeviceInfoResolver {

    override fun getLanguage(): String = getDeviceLocale().language
    override fun getOsVersion(): String = Build.VERSION.RELEASE
    override fun getCountry(): String = getDeviceLocale().country
    override fun getDeviceModel(): String = Build.MODEL
    /**
     * A non-null customDeviceType always wins. Otherwise the screen width decides: 600 or more
     * gives TABLET, and 411 gives PHONE.
     */
    override fun getDeviceType() = customDeviceType ?: detectDeviceType()

    /**
     * Language and country both come from this same configuration Locale.
     */
    fun getDeviceLocale(): Locale = context.resources.configuration.locale

    // Devices whose smallest screen width is at least 600dp count as tablets.
    private fun detectDeviceType() = context.resources.configuration.smallestScreenWidthDp
            .takeIf { it >= 600 }
            ?.run { DeviceType.TABLET }
            ?: DeviceType.PHONE
}
