package com.dradario.guitar.onboarding.params

import android.content.Context

/**
 * Completes the params from the screen the context shows on.
 */
class ScreenParamsResolver(private val context: Context, private val params: ScreenParams) {
    fun resolve(): ScreenParams =
        ScreenParams(params.isTablet || context.resources.configuration.smallestScreenWidthDp >= TABLET_WIDTH_DP)

    private companion object {
        const val TABLET_WIDTH_DP = 600
    }
}
