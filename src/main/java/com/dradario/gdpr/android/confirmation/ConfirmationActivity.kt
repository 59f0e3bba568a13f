/*
 * Base for screens launched with a theme and a screen orientation. createIntent packs both into
 * the intent. onCreate applies the theme, runs NavigationHelper setup, then inflates the layout
 * that the subclass names through getLayoutId. Subclasses must call super.onCreate before looking
 * up views, because the content view is set there.
 */
package com.dradario.gdpr.android.confirmation

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import consent.R
import consent.hideUi
import navigation.NavigationHelper
import navigation.NavigationHelper.withScreenOrientation
import navigation.ScreenOrientation

/**
 * Abstract activity for Data share confirmation activity and Privacy settings activity.
 */
abstract class ConfirmationActivity : AppCompatActivity() {

    private val handler = Handler(Looper.getMainLooper())

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it; without the extra, the default consent theme applies.
        setTheme(intent.getIntExtra(
                THEME_RES_ID_KEY,
                R.style.Theme_Al_gdpr_ConsentAppTheme
        ))
        NavigationHelper.setup(this)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

        window?.hideUi()
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            window?.hideUi()
        }
    }

    protected companion object {
        /**
         * Intent key shared by createIntent and onCreate for the theme resource id.
         */
        const val THEME_RES_ID_KEY = "theme_res_id"

        fun <T : ConfirmationActivity> createIntent(
            activity: FragmentActivity,
            themeResId: Int,
            screenOrientation: ScreenOrientation,
            clazz: Class<T>
        ): Intent {
            return Intent(activity, clazz)
                    .putExtra(THEME_RES_ID_KEY, themeResId)
                    .withScreenOrientation(screenOrientation)
        }
    }
}
