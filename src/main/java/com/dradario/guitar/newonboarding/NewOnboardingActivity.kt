/*
 * Runs onboarding as a pager of pages under one next button and acts as the passive view for a
 * presenter built in injectDependencies. User input (next clicks, page changes, leaving the last
 * page) goes to the presenter, which drives the screen back through the view methods: showing
 * pages, moving the pager, setting the button title, showing or dismissing a promo dialog and
 * closing. The presenter must be assigned before any click or page event, showPages must run
 * before setButtonTitle, and showPromoDialog before dismissDialog. A Lottie animation's frame also
 * drives a pulsing scale of the button title.
 */
package com.dradario.guitar.newonboarding

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import analytics4.Analyst
import app.android.hideSystemUi
import app.keys.PurchaseFlow
import app.onboarding.FinalPageListener as OnboardingPageChangeListener
import app.onboarding.OnboardingPreferences as PreferencesStorage
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.utils.LottieValueAnimator
import com.dradario.guitar.FreeGuitarApplication
import com.dradario.guitar.R
import com.dradario.guitar.base.MvpActivity
import com.dradario.guitar.newonboarding.adapter.OnboardingPagerAdapter
import com.dradario.guitar.newonboarding.data.OnboardingFeaturesRepository
import com.dradario.guitar.onboarding.OnboardingComponent
import com.dradario.guitar.onboarding.OnboardingContract
import com.dradario.guitar.onboarding.params.ScreenParams
import com.dradario.guitar.onboarding.params.ScreenParamsResolver
import com.dradario.guitar.onboarding.storage.DefaultOnboardingStorage
import com.dradario.promo.dialog.PromoDialog
import com.dradario.promo.dialog.EvdaNoDialog
import presenter.Presenter
import promo.banner.PromoBanner as OnboardingPage
import ui.transition.ParallaxPageTransformer as OnboardingPageTransformer

class NewOnboardingActivity : MvpActivity<OnboardingContract.View>(), OnboardingContract.View {

    /**
     * Assigned only in injectDependencies; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: NewOnboardingContract.Presenter
    lateinit var adapter: OnboardingPagerAdapter
    /**
     * Set only by showPromoDialog, so dismissDialog before any promo dialog throws.
     */
    lateinit var dialog: EvdaNoDialog

    private val vp_onboarding by lazy { findViewById<ViewPager>(R.id.vp_onboarding) }
    private val btn_next by lazy { findViewById<View>(R.id.btn_next) }
    private val tv_btn_title by lazy { findViewById<TextView>(R.id.tv_btn_title) }
    private val lottie by lazy { findViewById<LottieAnimationView>(R.id.lottie) }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, NewOnboardingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemUi()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_onboarding)

        vp_onboarding.setPageTransformer(false, OnboardingPageTransformer())
        // The current page is read when the click happens, so the presenter always gets the
        // position visible at that moment.
        btn_next.setOnClickListener { presenter.onNextClicked(vp_onboarding.currentItem) }

        animateButton()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun applyScreenParams(params: ScreenParams) {
        val dialogParams = ScreenParamsResolver(this, params)
        presenter.onScreenParamsReady(dialogParams.resolve())
    }

    override fun openUrl(url: String) {

    }

    override fun showPages(pages: List<OnboardingPage>) {
        adapter = OnboardingPagerAdapter(pages)
        vp_onboarding.adapter = adapter
        // The listener is given the index of the last page
        val pageChangeListener = object : OnboardingPageChangeListener(pages.size - 1) {

            init {
                // ViewPager reports no selection for the page it starts on, so page 0 is reported
                // by hand while the listener is being built, before it is attached.
                onPageSelected(0)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                presenter.onPageSelected(position)
            }

            override fun onFinalPageLeft() {
                presenter.onLastPage()
            }

        }
        // Clearing first keeps a second showPages call from stacking listeners and reporting each
        // page change twice.
        vp_onboarding.clearOnPageChangeListeners()
        vp_onboarding.addOnPageChangeListener(pageChangeListener)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // Hiding is done again each time focus returns, because the system bars can come back
        // while the window is out of focus.
        if (hasFocus) hideSystemUi()
    }

    override fun injectDependencies() {
        val app = application as FreeGuitarApplication
        val context = app as Context
        val featureProvider = app.featureProvider

        // Creates the repository that loads onboarding features; its result reaches the presenter
        // only through the listener set at the end of this method.
        val featuresComponent = OnboardingFeaturesRepository(context, featureProvider)

        val appComponent = app
        val onboardingComponent = OnboardingComponent(appComponent)

        val storage = PreferencesStorage(app)
        val storageComponent = DefaultOnboardingStorage(app, storage)

        val model = NewOnboardingModel.create(
                app.featureProvider,
                featuresComponent,
                onboardingComponent,
                storageComponent
        )

        val uiCallback = app.appCallbacks

        presenter = NewOnboardingPresenter(
                uiCallback,
                model,
                app.analyst as Analyst,
                app.boardingPassHandler
        )

        // Set after presenter is assigned, so a success or error callback always finds a presenter
        // to forward to.
        featuresComponent.setListener(object : OnboardingFeaturesRepository.Listener {
            override fun onSuccess() {
                presenter.onFeaturesLoaded()
            }

            override fun onError() {
                presenter.onFeaturesFailed()
            }
        })
    }

    override fun setCurrentPage(position: Int) {
        vp_onboarding.setCurrentItem(position, true)
    }

    override fun setButtonTitle(position: Int) {
        // Needs showPages to have set adapter, and position must be a valid index in its pages.
        tv_btn_title.text = adapter.pages[position].btnTitle
    }

    override fun showPromoDialog() {
        dialog = PromoDialog.show(this, EvdaNoDialog::class.java, { presenter.onPromoAgreed() }, { presenter.onPromoRefused() }, null, null)
    }

    override fun onHidden() {
    }

    override fun dismissDialog() {
        dialog.dismiss()
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * Returns the lateinit presenter, so injectDependencies must have run before this is called.
     */
    override fun providePresenter(): Presenter<OnboardingContract.View> = presenter

    override fun providePurchaserLife(): PurchaseFlow = (application as FreeGuitarApplication).purchaser

    @SuppressLint("RestrictedApi")
    private fun animateButton() {
        lottie.addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener {
            // Each update hands over the current animation frame, and the three ranges below build
            // the pulse from it.
            val progress = (it as LottieValueAnimator).frame

            // Frames 0 to 15 grow the title from 1.0 to 1.14; at frame 7.5 the scale is 1.0 + 0.14
            // / 15 * 7.5 = 1.07.
            tv_btn_title.applyScale(progress, 1.0f, 1.14f, 0.0f, 15.0f)
            // Frames 15 to 25 shrink it to 0.95; at frame 20 the scale is 1.14 - 0.19 / 10 * 5 =
            // 1.045. At frame 15 both of the first two ranges match and give 1.14.
            tv_btn_title.applyScale(progress, 1.14f, 0.95f, 15.0f, 25.0f)
            // Frames 25 to 30 return it to 1.0; after frame 30 no range matches, so the scale
            // stays 1.0.
            tv_btn_title.applyScale(progress, 0.95f, 1.0f, 25.0f, 30.0f)
        })
    }

    // Interpolates the scale linearly from start to end while progress is within the given range
    private fun View.applyScale(
            progress: Float,
            start: Float,
            end: Float,
            minProgress: Float,
            maxProgress: Float) {
        // Both ends of the range are inclusive; outside it the view's scale is left as it was.
        if (progress in minProgress..maxProgress) {
            val scale = start + (end - start) / (maxProgress - minProgress) * (progress - minProgress)
            scaleX = scale
            scaleY = scale
        }
    }

}
