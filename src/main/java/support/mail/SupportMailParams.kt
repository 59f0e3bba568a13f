/*
 * Holds device, app and user details for a support email and renders them as a plain text body.
 */
package support.mail

import java.util.Locale

data class SupportMailParams(
    val address: String,
    val subject: String,
    val deviceVendor: String,
    val deviceModel: String,
    val osVersion: String,
    val versionCode: Int,
    val versionName: String,
    val proUser: Boolean,
    val locale: Locale,
    val advertisingId: String,
    val customParams: Map<String, String>
) {

    val body: String
    /**
     * Fixed pairs always come first in the body; for example, vendor Foo and model Bar give the
     * line Device: Foo Bar.
     */
    private val infoPairs = listOf(
        "Device" to "$deviceVendor $deviceModel",
        "Android version" to osVersion,
        "App version" to versionName,
        "Bundle version" to versionCode.toString(),
        "PRO" to "$proUser",
        "Region" to "$locale",
        "Android advertising id" to advertisingId
    )
    private val customPairs = customParams.map { Pair(it.key, it.value) }

    /**
     * The body is built once at construction with one "key: value" line per pair and custom pairs
     * after the fixed ones, so a custom key equal to a fixed one yields two lines.
     */
    init {
        body = (infoPairs + customPairs).joinToString("\n") { "${it.first}: ${it.second}" }
    }
}
