package com.dradario.guitar.ui.base

/**
 * What the app does once its older onboarding is done.
 */
interface UiCallback {
    fun onOnboardingFinished()
}
