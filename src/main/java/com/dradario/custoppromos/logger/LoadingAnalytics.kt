/*
 * Sends analytics events for the start and end of config download and parsing. End events carry a
 * success flag, and the parsing end event also carries the lowercased source name.
 */
package com.dradario.custoppromos.logger

import com.dradario.custoppromos.ConfigResponse

fun sendStartLoadingConfig() {
    PromoAnalytics.getInstance()
            .send("config_download_started")
}

@JvmOverloads
fun sendEndLoadingConfig(failureReason: String? = null) {
    PromoAnalytics.getInstance()
            .send("config_download_completed", obtainSuccessParam(failureReason))

}

fun sendStartParsingConfig() {
    PromoAnalytics.getInstance()
            .send("config_parsing_started")
}

fun sendEndParsingConfig(source: ConfigResponse.Source?, failureReason: String?) {
    val params = obtainSuccessParam(failureReason)

    source?.let {
        params["source"] = it.name.toLowerCase()
    }

    PromoAnalytics.getInstance()
            .send("config_parsing_completed", params)
}

/**
 * Success is true exactly when failureReason is null; e.g. "timeout" gives success=false and
 * failure_reason=timeout.
 */
private fun obtainSuccessParam(failureReason: String?) =
        mutableMapOf(
                "success" to (failureReason == null).toString()
        ).apply {
            if (failureReason != null) {
                put("failure_reason", failureReason)
            }
        }
