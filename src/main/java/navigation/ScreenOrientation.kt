package navigation

import android.content.pm.ActivityInfo

/**
 * Screen orientation a consent screen is opened in, as the activity orientation value.
 */
enum class ScreenOrientation(val value: Int) {
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    companion object {
        fun fromValue(value: Int): ScreenOrientation = values().firstOrNull { it.value == value } ?: UNSPECIFIED
    }
}
