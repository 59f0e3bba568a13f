/*
 * Base promo screen that, on creation, goes fullscreen and immersive, then locks the orientation
 * according to the intent's "orientation" extra.
 */
package com.dradario.custompromos.promos.activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import ui2.setFullscreen
import ui2.setImmersiveMode

internal abstract class FullscreenOrientatedActivity : PromoActivity() {

    private fun resolveOrientation(intent: Intent): Int {
        val orientation = intent.getIntExtra(PARAM_ORIENTATION, -1)
        // Only an exact portrait value gives sensor portrait. A missing extra (-1) or any other
        // value falls back to sensor landscape, which allows either landscape direction.
        return if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    private fun applyRequestedOrientation() {
        val orientation = resolveOrientation(intent)
        requestedOrientation = orientation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullscreen()
        setImmersiveMode()
        applyRequestedOrientation()
    }

    companion object {
        private const val PARAM_ORIENTATION = "orientation"
    }

}
