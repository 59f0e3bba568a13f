/*
 * Builds the subscriptions presenter from the application's purchaser, analytics and feature
 * settings, then hands control to the shared base screen. The presenter must exist before the base
 * onCreate runs, because that method reads it, so the assignment comes first. While resumed, the
 * activity attaches itself to the purchaser when it is an InAppController and forwards activity
 * results to it. Subclasses can supply other features through createFeatures, and restartApp
 * relaunches the process.
 */
package com.dradario.guitar.subscriptions

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.Toast
import app.keys.PurchaseFlow as InAppController
import app.service.ToggleSettings
import com.dradario.guitar.FreeGuitarApplication
import com.dradario.guitar.R
import com.dradario.subscriptions.feature.FeaturesSource
import com.dradario.subscriptions.presenter.PurchaseInteractor
import com.dradario.subscriptions.presenter.SubscriptionsPresenter
import com.dradario.subscriptions.presenter.SubscriptionsPresenterImpl
import com.dradario.subscriptions.ui.BaseSubscriptionActivity
import com.jakewharton.processphoenix.ProcessPhoenix

open class SubscriptionsActivity : BaseSubscriptionActivity() {

    override lateinit var subscriptionsPresenter: SubscriptionsPresenter

    /**
     * super.onCreate is called, but at the end rather than first, because the presenter has to be
     * set before it.
     */
    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        val freeGuitarApplication = application as FreeGuitarApplication

        val billingService = freeGuitarApplication.purchaser
        // Without a purchaser a connection toast is shown and finish is requested.
        if (billingService == null) {
            Toast.makeText(this, getString(R.string.check_connection), Toast.LENGTH_SHORT).show()
            finish()
        }

        // The presenter is still created when billing is unavailable, the activity is finishing then
        val featureProvider = createFeatures()
        // The preferences are cast to ToggleSettings; a value of another type throws
        // ClassCastException here.
        val purchaseInteractor = PurchaseInteractor(
                featureProvider,
                freeGuitarApplication.iaPreferences as ToggleSettings
        )
        subscriptionsPresenter = SubscriptionsPresenterImpl(
                billingService,
                SubscriptionsAnalytics(
                        freeGuitarApplication.analyst,
                        billingService
                ),
                purchaseInteractor
        )

        // Runs only after the presenter is assigned, since the base onCreate calls setTransition
        // on it.
        super.onCreate(savedInstanceState)

        supportActionBar?.elevation = 0f
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the controller is handed this activity again each time it
        // returns to the foreground.
        getInAppController()?.attachActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class sees the result first, then the controller, which receives every request
        // code and not only its own.
        getInAppController()?.handleActivityResult(requestCode, resultCode, data)
    }

    /**
     * Null when the application is not a FreeGuitarApplication, or its purchaser is not an
     * InAppController. The onResume and onActivityResult forwarding is then skipped.
     */
    private fun getInAppController(): InAppController? {
        return (application as? FreeGuitarApplication)?.purchaser as? InAppController
    }

    /**
     * The features this screen shows: the application's.
     */
    open fun createFeatures(): FeaturesSource = (application as FreeGuitarApplication).subscriptionFeature

    override fun restartApp() {
        // ProcessPhoenix kills the current process and starts the app again.
        ProcessPhoenix.triggerRebirth(this)
    }

    /**
     * How the screen was asked for, as its starters pass it under "subscriptions_params".
     */
    data class Params(
            val needClose: Boolean,
            val showCheapPurchaseOnReject: Boolean,
            val highlightPurchase: Boolean,
            val bannerName: String?,
            val closeTimeMs: Int,
            val count: Int
    ) : Parcelable {
        /**
         * Writing is delegated to PaperParcelSubscriptionsActivity_Params, whose CREATOR reads the
         * values back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = PaperParcelSubscriptionsActivity_Params.writeToParcel(this, dest, flags)

        /**
         * The parcel holds no file descriptors.
         */
        override fun describeContents() = 0

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
             * looks for it.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Params> = PaperParcelSubscriptionsActivity_Params.CREATOR
        }
    }

}
