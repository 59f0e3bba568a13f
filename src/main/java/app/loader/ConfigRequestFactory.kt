/*
 * Builds the request entity for a config load by gathering user, app and device details from the
 * resolvers, plus user properties from a ParamsProvider. Each create call queries every source
 * again, and nothing is cached between calls. The user properties are carried as a JSON element
 * rather than as a map.
 */
package app.loader

import app.resolver.AppInfoResolver
import app.resolver.DeviceInfoResolver
import app.resolver.UserInfoResolver
import ads.params.ParamsProvider
import com.dradario.custompromos.config.entities.data.ConfigRequestEntity
import java.util.Locale
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class ConfigRequestFactory(
        private val userInfoResolver: UserInfoResolver,
        private val appInfoResolver: AppInfoResolver,
        private val deviceInfoResolver: DeviceInfoResolver,
        private val userPropertiesProvider: ParamsProvider,
        private val jsonParser: Json
) {
    fun create(): ConfigRequestEntity {
        val userId = userInfoResolver.getUserId()
        val osVersion = deviceInfoResolver.getOsVersion()
        val versionName = appInfoResolver.getCurrentVersionName()
        val initVersionName = appInfoResolver.getInitialVersionName()
        val language = deviceInfoResolver.getLanguage()
        val country = deviceInfoResolver.getCountry()
        // The enum name is lowercased with Locale.US, so the result does not depend on the device
        // locale; for example, TABLET becomes tablet.
        val deviceType = deviceInfoResolver.getDeviceType().name.lowercase(Locale.US)
        val deviceModel = deviceInfoResolver.getDeviceModel()

        // Encodes the string-to-string properties map as a JSON object element whose keys and
        // values are all strings.
        val userProperties = jsonParser.encodeToJsonElement(
                MapSerializer(String.serializer(), String.serializer()),
                userPropertiesProvider.getParams()
        )

        // The platform is the fixed value android, and the region field carries the device
        // country.
        return ConfigRequestEntity(
                platform = "android",
                userId = userId,
                osVersion = osVersion,
                appVersion = versionName,
                initialAppVersion = initVersionName,
                language = language,
                region = country,
                deviceType = deviceType,
                deviceModel = deviceModel,
                userPropertiesJson = userProperties
        )
    }
}
