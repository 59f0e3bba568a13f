/*
 * Distinguishes tablets from phones.
 */
package app.config2

enum class DeviceType {
    TABLET,
    PHONE
}
