package com.dradario.subscriptions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.WindowManager
import app.android.hideSystemUi

/**
 * Window set-up of the subscription screens: full screen, with the system bars hidden again
 * whenever the window gets the focus back; and their icons.
 */
object IconHolder {
    fun beforeCreate(activity: Activity) {
        activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
        if (hasFocus) activity.hideSystemUi()
    }

    /**
     * The drawable of a resource, or null for no resource (0).
     */
    fun getDrawable(context: Context, drawableRes: Int): Drawable? =
        if (drawableRes == 0) null else ContextCompat.getDrawable(context, drawableRes)
}
