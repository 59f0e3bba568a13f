/*
 * Shows a promo screen to users who unsubscribed, built on the MVP base activity with an injected
 * presenter that owns the logic. onCreate hands the notification data from the intent to the
 * presenter and wires the buy and close buttons, and the countdown timer reports to onTimerEnd.
 * The presenter then calls back into this view for the price, the loading shimmer and close. The
 * countdown runs only between onResume and onPause.
 */
package com.dradario.guitar.unsubscribe

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.facebook.shimmer.ShimmerFrameLayout
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import com.dradario.guitar.RealGuitarApplication
import com.dradario.guitar.base.MvpActivity
import com.dradario.guitar.view.CountdownTimerView
import javax.inject.Inject
import presenter.Presenter
import app.keys.PurchaseFlow
import app.resource.ActivityUtils
import onboarding2.applyShimmer
import onboarding2.removeShimmer
import ui.transition.LeftCropTransform
import unsubscribe.UnsubscribeContract
import unsubscribe.UnsubscribeView

class UnsubscribedPromoActivity :
    MvpActivity<UnsubscribeView>(),
    UnsubscribeView,
    CountdownTimerView.OnTimerEndListener {

    companion object {
        /**
         * Puts the data under "notificationData", the same key that onCreate reads from the intent
         * extras, so callers must place this bundle into the launching intent.
         */
        fun createArguments(notificationData: UnsubscribedNotificationData) =
            Bundle(1).apply { putParcelable("notificationData", notificationData) }
    }

    @field:Inject
    internal lateinit var presenter: UnsubscribeContract
    @field:Inject
    internal lateinit var purchaserLife: PurchaseFlow

    override fun showPrice(price: String) {
        findViewById<TextView>(R.id.tvUnsubscribedPromoPrice).text =
            getString(R.string.unsubscribed_promo_price, price)
    }

    /**
     * When the countdown ends, this makes the same presenter call as the buy button, but it passes
     * false where the button passes true.
     */
    override fun onTimerEnd() { presenter.onUnsubscribeClick(false) }

    override fun providePresenter(): Presenter<UnsubscribeView> = presenter

    override fun providePurchaserLife() = purchaserLife

    override fun injectDependencies() = (application as RealGuitarApplication).applicationComponent
        .getUnsubscribedPromoBuilder()
        .setActivity(this)
        .build()
        .injectUnsubscribedPromoActivity(this)

    /**
     * Opens GameActivity before finishing, so closing the promo goes to the game and not back to
     * whatever lies below.
     */
    override fun close() {
        startActivity(Intent(this, GameActivity::class.java))
        finish()
    }

    override fun showLoading() = findViewById<ShimmerFrameLayout>(R.id.sflUnsubscribedPromo).applyShimmer()

    override fun showOfferLoaded() = findViewById<ShimmerFrameLayout>(R.id.sflUnsubscribedPromo).removeShimmer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unsubscribed_promo)

        // The data is handed over only on the first creation, not when the activity is recreated
        // from saved state. The !! and the cast throw if the extra is missing or is of another
        // type.
        if (savedInstanceState == null) {
            presenter.handleNotificationData(
                intent.getParcelableExtra<Parcelable>("notificationData")!! as UnsubscribedNotificationData
            )
        }

        // Without LinkMovementMethod, links in the policy text would show but not respond to taps.
        findViewById<TextView>(R.id.tvUnsubscribedPromoPolicy).movementMethod = LinkMovementMethod.getInstance()
        // Loads the background through LeftCropTransform with a cross-fade.
        Glide.with(this)
            .load(R.drawable.bg_unsubscribed_promo)
            .apply(RequestOptions().transform(LeftCropTransform()))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.ivUnsusbscribedPromoBg))

        findViewById<View>(R.id.bUnsubscribedPromo).setOnClickListener {
            presenter.onUnsubscribeClick(true)
        }
        findViewById<View>(R.id.ibUnsubscribedPromoClose).setOnClickListener {
            presenter.dismiss()
        }

        findViewById<CountdownTimerView>(R.id.ctvUnsubscribedPromo).setTimerEndListener(this)
    }

    /**
     * Pausing here and starting again in onResume keeps the countdown stopped while the screen is
     * not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        findViewById<CountdownTimerView>(R.id.ctvUnsubscribedPromo).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<CountdownTimerView>(R.id.ctvUnsubscribedPromo).start()
    }

    /**
     * Closes a DialogFragment tagged "AskAgainPopUpSubscription" if one is present. The as? cast
     * gives null if no fragment has that tag, and dismissAllowingStateLoss does not throw once
     * state has been saved.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        (supportFragmentManager.findFragmentByTag("AskAgainPopUpSubscription") as? DialogFragment)
            ?.dismissAllowingStateLoss()
    }

    /**
     * Full-screen mode is set again on every focus change, whether focus is gained or lost.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        ActivityUtils.fullScreen(window)
    }

}
