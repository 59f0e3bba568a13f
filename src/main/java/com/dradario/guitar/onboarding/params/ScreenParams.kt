package com.dradario.guitar.onboarding.params

/**
 * What the onboarding screen tells its presenter about itself: whether it is a tablet's.
 */
class ScreenParams(val isTablet: Boolean)
