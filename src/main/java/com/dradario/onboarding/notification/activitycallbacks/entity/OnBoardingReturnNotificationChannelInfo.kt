/*
 * Serializable notification channel settings whose channel id is derived from channelVersion.
 */
package com.dradario.onboarding.notification.activitycallbacks.entity

import java.io.Serializable

data class OnBoardingReturnNotificationChannelInfo(
    val name: String,
    val description: String? = null,
    val soundRawRes: Int? = null,
    val channelVersion: Int = 1
) : Serializable {

    /**
     * Version 1 keeps the bare id, while version 2 yields "onboardingReturn 2".
     */
    private val idPostfix: String = when (channelVersion) {
        1 -> ""
        else -> " $channelVersion"
    }

    internal val id: String = "onboardingReturn$idPostfix"
}
