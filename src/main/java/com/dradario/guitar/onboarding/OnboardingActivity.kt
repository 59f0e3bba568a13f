/*
 * Hosts the onboarding pager screen as the view side of a presenter pair. The activity gets its
 * OnboardingPresenter from a subcomponent and forwards clicks, page changes, back presses and
 * lifecycle events to it. The presenter calls back through OnboardingView2 to show pages, prices,
 * promo dialogs or the offerwall. showPages builds the pager adapter and wires two page listeners.
 * LastPageListener writes into a BehaviorSubject that is also handed to the adapter, telling
 * whether the last page is selected. The Next button pulses with an endless scale animation that
 * is started in onResume and cancelled in onPause.
 */
package com.dradario.guitar.onboarding

import activity.PurchaseFlow as PaywallLauncher
import activity.ReturnNotification
import analytics4.Analyst
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import promo.askagain.AskAgainOnboardingDialog
import promo.askagain.AttributionAskAgainPopUp
import promo.banner.PromoBanner
import billing5.Product
import com.dradario.guitar.R
import com.dradario.guitar.RealGuitarApplication
import com.dradario.guitar.base.MvpActivity
import app.onboarding2.ActivityOnboardingBinding
import di.OnboardingActivityComponent
import javax.inject.Inject
import presenter.Presenter
import offerwall.CloseListener
import offerwall.CloseListenerProvider
import offerwall.OfferwallAnalystProvider
import offerwall.OfferwallFragment
import app.onboarding.AttributionListener
import app.onboarding.FinalPageListener
import app.onboarding.OnboardingView2
import app.onboarding.OnboardingPresenter
import onboarding3.OnboardingPagerAdapter
import onboarding2.AskAgainPopUpOnboardingDialog
import promo.DialogCallbacks
import promo.PromoDialogFragment
import app.keys.PurchaseFlow
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import ui.transition.ParallaxPageTransformer
import ui.showMessageDialog
import app.resource.ActivityUtils

class OnboardingActivity : MvpActivity<OnboardingView2>(), OnboardingView2, CloseListenerProvider,
    CloseListener, OfferwallAnalystProvider {

    /**
     * The cast throws ClassCastException if the application object is not a RealGuitarApplication.
     */
    private val realGuitarApplication: RealGuitarApplication
        get() = application as RealGuitarApplication

    @Inject
    lateinit var presenter: OnboardingPresenter
    @Inject
    lateinit var purchaserLife: PurchaseFlow
    /**
     * The JvmName rename is needed because the property's default getter would clash on the JVM
     * with the getAnalyst() override below.
     */
    @Inject
    @get:JvmName("getInjectedAnalyst")
    lateinit var analyst: Analyst
    lateinit var onboardingSubComponent: OnboardingActivityComponent
    private lateinit var binding: ActivityOnboardingBinding
    /**
     * Set only in showPages; setCurrentPage and showPrice throw
     * UninitializedPropertyAccessException if the presenter calls them first.
     */
    private lateinit var adapter: OnboardingPagerAdapter
    /**
     * Created in onCreate, so onResume and onPause can use it without a null check.
     */
    private lateinit var scaleBtnAnimator: ObjectAnimator
    /**
     * Stays null until showReturnNotification runs, and then keeps the launcher it created.
     */
    private var paywallLauncher: PaywallLauncher? = null

    companion object {
        fun start(activity: Activity) {
            Intent(activity, OnboardingActivity::class.java).also(activity::startActivity)
        }
    }

    override fun showNextPage() {
        // Only the first callback is set, and it forwards to presenter.onStartClicked().
        val callbacks = DialogCallbacks({ presenter.onStartClicked() }, null, null)
        // Class.newInstance needs an accessible no-arg constructor; the cast requires the class to
        // be a PromoDialogFragment.
        val dialog: PromoDialogFragment = AskAgainOnboardingDialog::class.java.newInstance()
        dialog.arguments = null
        dialog.listener = callbacks
        dialog.showDialog(this, dialog.promoTag)
    }

    override fun showReturnNotification(params: ReturnNotification) {
        paywallLauncher = PaywallLauncher(this, params)
        paywallLauncher?.getResult()
        // The presenter is told of a button with null right after getResult returns, not in
        // response to a user click.
        presenter.onButtonClicked(null)
    }

    override fun showLoading() {
        // Moves both guidelines to the paywall percentages; showError puts them back to the plain
        // onboarding percentages.
        binding.btnTopGuideline.setGuidelinePercent(
            ResourcesCompat.getFloat(resources, R.dimen.onboarding_new_btn_paywall_top_guideline))
        binding.positionGuideline.setGuidelinePercent(
            ResourcesCompat.getFloat(resources, R.dimen.onboarding_new_toggle_paywall_top_guideline))
    }

    override fun hideLoading() {
        binding.flOnboardingContainer.visibility = View.VISIBLE
        // Each call adds another OfferwallFragment to the container.
        supportFragmentManager.beginTransaction()
            .add(R.id.flOnboardingContainer, OfferwallFragment())
            .commit()
    }

    override fun showError() {
        binding.btnTopGuideline.setGuidelinePercent(
            ResourcesCompat.getFloat(resources, R.dimen.onboarding_new_btn_top_guideline))
        binding.positionGuideline.setGuidelinePercent(
            ResourcesCompat.getFloat(resources, R.dimen.onboarding_new_toggle_top_guideline))
    }

    override fun setCurrentPage(position: Int) {
        // position must be a valid index into adapter.pages, or this throws.
        binding.btnNext.text = adapter.pages[position].btnTitle
    }

    override fun scrollToPage(position: Int) {
        binding.vpOnboarding.setCurrentItem(position, true)
    }

    override fun showPages(
        pages: List<PromoBanner>,
        closeClickedResolverListener: AttributionListener
    ) {
        // A BehaviorSubject replays its latest value, so a subscriber that arrives late still sees
        // whether the last page is showing.
        val closeClickedResolver = BehaviorSubject.create<Boolean>()
        // With 5 pages lastIndex is 4, so selecting page 4 emits true and any other page emits
        // false; with an empty list lastIndex is -1 and true is never emitted.
        val lastPageListener = LastPageListener(pages.lastIndex, closeClickedResolver)

        adapter = OnboardingPagerAdapter(pages, closeClickedResolver, closeClickedResolverListener)

        binding.vpOnboarding.run {
            adapter = this@OnboardingActivity.adapter
            // Keeps up to 4 pages on each side of the current one alive, so a 5-page onboarding
            // never recreates its pages.
            offscreenPageLimit = 4

            // Clearing first keeps a repeated showPages call from stacking duplicate listeners.
            clearOnPageChangeListeners()
            // pages.lastIndex is passed as FinalPageListener's pageCount.
            addOnPageChangeListener(PageSwitchListener(presenter, pages.lastIndex))
            addOnPageChangeListener(lastPageListener)
        }
    }

    override fun showPrice(priceText: String, product: Product, isIntroOffer: Boolean, boldPrice: Boolean) {
        adapter.updatePrice(priceText, product, isIntroOffer, boldPrice)
    }

    override fun showPriceAndPeriod(price: String, period: String) {
        // The dialog receives the values under the keys "price" and "period".
        val args = Bundle(2).apply {
            putString("price", price)
            putString("period", period)
        }
        // The first callback dismisses the dialog and moves on with onNextClicked; the second
        // dismisses it and calls presenter.onResumed().
        val callbacks = DialogCallbacks(
            {
                it.dismiss()
                presenter.onNextClicked()
            },
            {
                it.dismiss()
                presenter.onResumed()
            },
            null
        )
        val dialog: PromoDialogFragment = AskAgainPopUpOnboardingDialog::class.java.newInstance()
        dialog.arguments = args
        dialog.listener = callbacks
        dialog.showDialog(this, dialog.promoTag)
    }

    override fun showTrialOffer() {
        showMessageDialog(R.string.check_connection)
    }


    override fun onResume() {
        super.onResume()
        // Paired with cancel in onPause, so the pulse runs only while the screen is in the
        // foreground.
        scaleBtnAnimator.start()
    }


    override fun showOfferwall() {
        // The first callback calls onDismissed without dismissing the dialog itself; the second
        // dismisses it before onSkipClicked.
        val callbacks = DialogCallbacks(
            { presenter.onDismissed() },
            {
                it.dismiss()
                presenter.onSkipClicked()
            },
            null
        )
        val dialog: PromoDialogFragment = AttributionAskAgainPopUp::class.java.newInstance()
        dialog.arguments = null
        dialog.listener = callbacks
        dialog.showDialog(this, dialog.promoTag)
    }

    override fun close() {
        finish()
    }

    override fun getAnalyst(): Analyst {
        return analyst
    }

    fun onDismiss() {
        finish()
    }

    /**
     * The activity acts as its own CloseListener.
     */
    override fun getCloseListener(): CloseListener {
        return this
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplies full-screen mode each time the window regains focus, for example after a
        // dialog closes.
        if (hasFocus) {
            ActivityUtils.fullScreen(window)
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onPause() {
        super.onPause()
        scaleBtnAnimator.cancel()
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes the activity by itself; the presenter
        // decides.
        presenter.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Full-screen mode is applied before super.onCreate and again on each focus gain.
        ActivityUtils.fullScreen(window)
        super.onCreate(savedInstanceState)
        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter receives the pager's current index, not a page object.
        binding.btnNext.setOnClickListener { presenter.onPageChanged(binding.vpOnboarding.currentItem) }
        binding.vpOnboarding.setPageTransformer(false, ParallaxPageTransformer())

        // Scales the button to 1.05 over 300 ms and reverses forever, so one grow-and-shrink cycle
        // takes 600 ms.
        scaleBtnAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.btnNext,
            PropertyValuesHolder.ofFloat("scaleX", 1.05f),
            PropertyValuesHolder.ofFloat("scaleY", 1.05f)
        ).apply {
            duration = 300
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
        }
    }

    override fun injectDependencies() {
        // The subcomponent is bound to this activity before injection fills presenter,
        // purchaserLife and analyst.
        onboardingSubComponent = realGuitarApplication.applicationComponent
            .getOnboardingActivityBuilder()
            .setActivity(this)
            .build()
        onboardingSubComponent.injectOnboardingActivity(this)
    }

    override fun providePresenter(): Presenter<OnboardingView2> {
        return presenter
    }

    override fun providePurchaserLife(): PurchaseFlow = purchaserLife

    /**
     * Hands every selection to the presenter after the base class handles it, and turns
     * onFinalPageLeft into presenter.onTrialClicked().
     */
    private class PageSwitchListener(presenter: OnboardingPresenter, pageCount: Int) : FinalPageListener(pageCount) {

        /**
         * This property must be declared above init: the init block calls onPageSelected, which
         * reads presenter.
         */
        private val presenter = presenter

        init {
            // Reports page 0 during construction, so the presenter learns the starting page before
            // any scroll happens.
            onPageSelected(0)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            presenter.onPageSelected(position)
        }

        override fun onFinalPageLeft() {
            presenter.onTrialClicked()
        }
    }

    private class LastPageListener(
        private val lastPosition: Int,
        private val subject: Subject<Boolean>
    ) : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // no-op
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // no-op
        }

        override fun onPageSelected(position: Int) {
            // Emits true only when the selected position equals lastPosition.
            subject.onNext(position == lastPosition)
        }
    }
}
