package com.dradario.guitar.subscriptions

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.dradario.analytics.Analyst
import com.dradario.guitar.FreeGuitarApplication
import com.dradario.guitar.R
import com.dradario.guitar.activity.FreeGuitarActivity
import com.dradario.inapplibrary.InAppController
import com.dradario.subscriptions.presenter.PurchaseInteractor
import com.dradario.subscriptions.presenter.PurchasePreferences
import com.dradario.subscriptions.presenter.SubscriptionsPresenter
import com.dradario.subscriptions.presenter.SubscriptionsPresenterImpl
import com.dradario.subscriptions.ui.BaseSubscriptionActivity
import com.jakewharton.processphoenix.ProcessPhoenix

class SubscriptionsActivity : BaseSubscriptionActivity() {

    override lateinit var subscriptionsPresenter: SubscriptionsPresenter

    @SuppressLint("MissingSuperCall")
    override fun onCreate(savedInstanceState: Bundle?) {
        // This cast throws ClassCastException for any other application class, unlike the safe
        // cast in getInAppController.
        val freeGuitarApplication = application as FreeGuitarApplication

        val billingService = freeGuitarApplication.provider?.billingService
        if (billingService == null) {
            Toast.makeText(this, getString(R.string.check_connection), Toast.LENGTH_SHORT).show()
            finish()
        }

        // The presenter is still created when billing is unavailable, the activity is finishing then
        val featureProvider = freeGuitarApplication.subscriptionFeature
        val purchaseInteractor = PurchaseInteractor(
                featureProvider,
                freeGuitarApplication.iaPreferences as PurchasePreferences
        )
        subscriptionsPresenter = SubscriptionsPresenterImpl(
                billingService,
                SubscriptionAnalytics(
                        purchaseInteractor,
                        Analyst.get()
                ),
                purchaseInteractor
        )

        // Must run after subscriptionsPresenter is assigned, because the base onCreate calls
        // subscriptionsPresenter.setTransition.
        super.onCreate(savedInstanceState)

        // Set after super.onCreate, which installs the content view and the action bar.
        supportActionBar?.elevation = 0f
    }

    override fun onResume() {
        super.onResume()
        getInAppController()?.onResume(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getInAppController()?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Null when the application, provider or billing service is missing, or the service is not an
     * InAppController. The onResume and onActivityResult forwarding is then skipped.
     */
    private fun getInAppController(): InAppController? {
        return (application as? FreeGuitarApplication)?.provider?.billingService as? InAppController
    }

    override fun restartApp() {
        FreeGuitarActivity.prepareRestart(this)
        ProcessPhoenix.a(this)
    }

}
