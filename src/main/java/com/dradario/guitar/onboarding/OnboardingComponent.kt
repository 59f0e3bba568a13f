package com.dradario.guitar.onboarding

import app.keys.InAppPurchaser
import com.dradario.guitar.FreeGuitarApplication

/**
 * What the older onboarding takes from the application: its store connection.
 */
class OnboardingComponent(private val application: FreeGuitarApplication) {
    val purchaser: InAppPurchaser
        get() = application.purchaser
}
