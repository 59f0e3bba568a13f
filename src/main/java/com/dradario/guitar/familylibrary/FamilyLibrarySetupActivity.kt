/*
 * Family library promo screen that forwards user actions to a presenter and carries out the
 * presenter's launchIntent and close requests. The close button and back press report a close, and
 * the share button reports an open. On top of the base class attaching in onPostCreate, this
 * screen attaches the presenter again in each onStart and detaches it in onStop, so the presenter
 * only drives a started screen.
 */
package com.dradario.guitar.familylibrary

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.keys.PurchaseFlow
import com.dradario.guitar.R
import com.dradario.guitar.RealGuitarApplication
import com.dradario.guitar.base.MvpActivity
import family.screen.FamilyPresenter
import family.screen.FamilyView
import javax.inject.Inject
import presenter.Presenter

class FamilyLibrarySetupActivity : MvpActivity<FamilyView>(), FamilyView {

    companion object {
        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, FamilyLibrarySetupActivity::class.java))
        }
    }

    @Inject
    lateinit var presenter: FamilyPresenter

    @Inject
    lateinit var purchaserLife: PurchaseFlow

    override fun providePresenter(): Presenter<FamilyView> = presenter

    override fun providePurchaserLife(): PurchaseFlow = purchaserLife

    /**
     * The base onCreate calls this before super.onCreate, so presenter and purchaserLife are set
     * before any lifecycle hook reads them.
     */
    override fun injectDependencies() {
        (application as RealGuitarApplication).applicationComponent.getFamilyLibrarySetupBuilder()
            .setActivity(this).build().injectFamilyLibrarySetupActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_family_library_setup_promo)
        setupButtons()
    }

    override fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    override fun close() {
        finish()
    }

    /**
     * The presenter is told first, and then the default handling finishes the activity.
     */
    override fun onBackPressed() {
        presenter.onCloseClicked()

        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        presenter.onShown()
    }

    override fun onStop() {
        // Detaching before super.onStop cuts the presenter off from the view from the start of
        // stopping.
        presenter.detachView()

        super.onStop()
    }

    private fun setupButtons() {
        findViewById<View>(R.id.btn_close).setOnClickListener(this::onCloseClicked)
        findViewById<View>(R.id.btn_share).setOnClickListener(this::onShareClicked)
    }

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.onCloseClicked()
    }

    /**
     * The share button maps to the presenter's open action.
     */
    private fun onShareClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.onOpenClicked()
    }

}
