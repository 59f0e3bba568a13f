package com.dradario.subscriptions

import android.app.Activity
import android.view.WindowManager
import app.android.hideSystemUi

/**
 * Window set-up of the subscription screens: full screen, with the system bars hidden again
 * whenever the window gets the focus back.
 */
object IconHolder {
    fun beforeCreate(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        if (hasFocus) activity.hideSystemUi()
    }
}
