/*
 * Shows one MoreAppsFragment full screen and fills in its dependencies whenever it attaches.
 * Subclasses can supply the feature, analyst, provider and flag through open getters, and get a
 * hook that runs before the content view is set. Dismissal from the fragment goes back through the
 * back-press path.
 */
package com.dradario.moreapps.android

import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import analytics4.Analyst
import app.player.AudioPlayer
import audio.SoundPlayer
import lanvitec.placement.LanviTecListener
import com.dradario.moreapps.model.entity.MoreAppsFeature
import moreapps.MoreAppsFragment
import com.dradario.guitar.R.id as MoreAppsResourceIds

/**
 * MoreApps activity.
 */
open class MoreAppsActivity: FragmentActivity(), MoreAppsFragment.ClickListener2 {

    companion object {}

    private var feature: MoreAppsFeature? = null
    private var adConfig: Analyst? = null
    private var billing: AudioPlayer? = null
    private var lanviTecEnabled = true
    protected lateinit var lanviTec: LanviTecListener

    private fun readFeatureFromIntent(): MoreAppsFeature? {
        val intent = intent
        // The as? cast yields null when the extra is missing or is not a MoreAppsFeature.
        val feature = intent.getSerializableExtra("com.dradario.moreapps.android.view.FeatureKey") as? MoreAppsFeature
        return feature
    }

    /**
     * Overridable getters take priority, with the intent extra and SoundPlayer as fallbacks.
     * lanviTec must be assigned before any MoreAppsFragment attaches, or the lateinit access
     * throws.
     */
    private fun configureFragment(fragment: MoreAppsFragment) {
        fragment.feature = getFeature() ?: readFeatureFromIntent()
        fragment.analyst = getAdConfig()
        fragment.adsProvider = getBilling() ?: SoundPlayer(application)
        // The getter's value is routed through the open setter, so a subclass overriding either
        // one controls the stored flag.
        setLanviTecEnabled(getLanviTecEnabled())
        fragment.lanviTec = lanviTec
        fragment.clickListener = this
    }

    override fun onSkuSelected(sku: String) {
    }

    protected open fun getFeature(): MoreAppsFeature? {
        return feature
    }

    protected open fun getAdConfig(): Analyst? {
        return adConfig
    }

    protected open fun getBilling(): AudioPlayer? {
        return billing
    }

    protected open fun getLanviTecEnabled(): Boolean {
        return lanviTecEnabled
    }

    protected open fun setLanviTecEnabled(enabled: Boolean) {
        lanviTecEnabled = enabled
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is MoreAppsFragment) {
            configureFragment(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        onBeforeContent()
        val container = FrameLayout(this)
        // The container needs a stable id so the fragment transaction can target it and a restored
        // fragment can find it again.
        container.id = MoreAppsResourceIds.more_apps_container
        setContentView(container)
        // After recreation the fragment manager restores the existing fragment, and
        // onAttachFragment configures it again. Adding another one here would duplicate it.
        if (savedInstanceState == null) {
            val fragment = MoreAppsFragment()
            supportFragmentManager
                .beginTransaction()
                .add(container.id, fragment, "more_apps_fragment")
                .commit()
        }
    }

    protected open fun onBeforeContent() {
    }

    override fun onDismiss() {
        // Calls FragmentActivity's back handling directly, skipping any onBackPressed override in
        // this class's subclasses.
        super.onBackPressed()
    }
}
