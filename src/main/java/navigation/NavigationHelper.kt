package navigation

import android.app.Activity
import android.content.Intent

/**
 * Carries the screen orientation to a consent screen in its intent and applies it there.
 */
object NavigationHelper {

    private const val EXTRA_SCREEN_ORIENTATION = "extra_screen_orientation"

    fun setup(activity: Activity) {
        val orientation = activity.intent?.getIntExtra(EXTRA_SCREEN_ORIENTATION, ScreenOrientation.UNSPECIFIED.value)
            ?: ScreenOrientation.UNSPECIFIED.value
        activity.requestedOrientation = orientation
    }

    fun Intent.withScreenOrientation(screenOrientation: ScreenOrientation): Intent =
        putExtra(EXTRA_SCREEN_ORIENTATION, screenOrientation.value)
}
