/*
 * Contract for device language, country, OS version, model and phone or tablet type.
 */
package app.resolver

import app.config2.DeviceType

interface DeviceInfoResolver {
    fun getLanguage(): String
    fun getOsVersion(): String
    fun getCountry(): String
    fun getDeviceModel(): String
    fun getDeviceType(): DeviceType
}
