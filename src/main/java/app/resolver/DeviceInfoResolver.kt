package app.resolver

import app.config2.DeviceType

interface DeviceInfoResolver {
    fun getLanguage2(): String
    fun getOsVersion(): String
    fun getCountry2(): String
    fun getDeviceModel(): String
    fun getDeviceType(): DeviceType
}
