/*
 * Serializable content of an onboarding-return notification: icon, title, text and optional color.
 */
package com.dradario.onboarding.notification.activitycallbacks.entity

import java.io.Serializable

data class OnBoardingReturnNotificationInfo(
    val smallIconResId: Int,
    val title: String,
    val text: String,
    val color: Int? = null
) : Serializable
