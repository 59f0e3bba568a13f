/*
 * Full-screen subscription offer screen. Setup fills in a gradient title, a bulleted trial
 * description and a background image. After that the view follows presenter callbacks: showLoading
 * and showPurchaseButton toggle a shimmer, showPrice fills the description, and showText labels
 * the buy button and binds it to purchase. showCountdown reveals the close icon after a delay, and
 * showPromoOffer opens an ask-again dialog. The close icon and back press both defer to the
 * presenter instead of finishing directly.
 */
package com.dradario.guitar.girlpromo

import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.keys.PurchaseFlow
import app.onboarding2.SubscriptionSingleBinding
import app.resource.ActivityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dradario.guitar.R
import com.dradario.guitar.RealGuitarApplication
import com.dradario.guitar.base.MvpActivity
import di.EvdaNoComponent
import javax.inject.Inject
import onboarding2.applyShimmer
import onboarding2.removeShimmer
import presenter.Presenter
import promo.DialogCallbacks
import promo.PromoDialogFragment
import evdano.AskAgainPopUpSubscriptionFragment
import evdano.EvdaNoPresenter
import evdano.EvdaNoView
import ui.BulletSpan
import ui.PriceFormatter
import ui.transition.LeftCropTransform

class EvdaNoActivity : MvpActivity<EvdaNoView>(), EvdaNoView {

    override fun providePurchaserLife(): PurchaseFlow = purchaserLife

    override fun providePresenter(): Presenter<EvdaNoView> {
        return presenter
    }

    /**
     * Kept as a field so the built component stays reachable after injection.
     */
    lateinit var subscriptionActivitySubComponent: EvdaNoComponent

    @Inject
    lateinit var presenter: EvdaNoPresenter

    @Inject
    lateinit var purchaserLife: PurchaseFlow

    private val guitarApplication: RealGuitarApplication
        get() = application as RealGuitarApplication

    private lateinit var binding: SubscriptionSingleBinding

    /**
     * The pending reveal task, which onDestroy removes so it cannot run on a destroyed activity.
     */
    private var countdownRunnable: Runnable? = null

    override fun injectDependencies() {
        subscriptionActivitySubComponent = guitarApplication.applicationComponent.getEvdaNoBuilder()
                .setActivity(this)
                .build()

        subscriptionActivitySubComponent.injectEvdaNoActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen mode is applied again whenever window focus changes.
        ActivityUtils.fullScreen(window)

        binding = SubscriptionSingleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupViews()
    }


    override fun onResumeFragments() {
        super.onResumeFragments()
        // A leftover ask-again popup is not kept across resumes
        val fragment = supportFragmentManager.findFragmentByTag("AskAgainPopUpSubscription")
                as? DialogFragment
        // dismissAllowingStateLoss lets the dismissal go through even if state has already been
        // saved.
        fragment?.dismissAllowingStateLoss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        ActivityUtils.fullScreen(window)
    }

    private fun setupViews() {
        // LinkMovementMethod makes link spans in this text clickable.
        binding.tvLeague.movementMethod = LinkMovementMethod.getInstance()
        setupTitle()
        setupTrialDescription()
        loadBackground()
        setupContinueButton()
    }

    private fun setupTrialDescription() {
        val text = resources.getString(R.string.promo_trial_description)
        // Each line of the resource becomes one bullet, and text without a newline yields a single
        // bullet.
        val bullets = text.split('\n')
        binding.tvAdvantages.text = BulletSpan.createBulletText(
            bullets,
            resources.getDimensionPixelSize(R.dimen.subscription_special_offer_bullet_radius),
            resources.getDimensionPixelSize(R.dimen.subscription_special_offer_bullet_gap),
            Color.parseColor("#ffd300")
        )
    }

    private fun loadBackground() {
        val backgroundTransform =
            RequestOptions().transform(LeftCropTransform())
        Glide.with(binding.ivBackground)
            .load(R.drawable.bg_girl_subscription_promo)
            .apply(backgroundTransform)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.ivBackground)
    }

    private fun setupContinueButton() {
        // The close icon does not finish the screen; it asks the presenter for the promo offer.
        binding.ivClose.setOnClickListener(this::onContinueClicked)
    }

    private fun setupTitle() {
        val subscriptionTitle = getString(R.string.new_onboarding_trial_title)
        // A solid color shows first, and the gradient replaces it once the view is measured.
        binding.tvTitle.setTextColor(Color.parseColor("#ffd300"))
        binding.tvTitle.text = subscriptionTitle

        // post defers this until after layout, so measuredWidth and measuredHeight are real sizes.
        // The gradient runs diagonally from the top-left to the bottom-right corner, the null
        // positions spread the two colors evenly, and CLAMP holds the end colors past the edges.
        binding.tvTitle.post {
            val textShader: Shader = LinearGradient(
                0f,
                0f,
                binding.tvTitle.measuredWidth.toFloat(),
                binding.tvTitle.measuredHeight.toFloat(),
                intArrayOf(
                    Color.parseColor("#ff7a05"),
                    Color.parseColor("#ffaf05")
                ),
                null,
                Shader.TileMode.CLAMP
            )

            binding.tvTitle.paint.shader = textShader
            binding.tvTitle.invalidate()
        }
    }

    /**
     * The button starts invisible at alpha 0 and fades to full over 500 ms, speeding up as it
     * goes.
     */
    private fun fadeInContinueButton(activity: EvdaNoActivity) {
        val btn = activity.binding.ivClose
        btn.alpha = 0f
        btn.visibility = View.VISIBLE
        btn.animate()
            .alpha(1f)
            .setDuration(500)
            .setInterpolator(AccelerateInterpolator())
            .start()
    }

    override fun showCountdown(millisTill: Long) {
        val thisActivity = this
        val runnable = Runnable { fadeInContinueButton(thisActivity) }
        countdownRunnable = runnable
        // The reveal runs on the button's message queue millisTill ms later, so 3000 starts the
        // fade three seconds after this call.
        binding.ivClose.postDelayed(runnable, millisTill)
    }

    override fun onDestroy() {
        countdownRunnable?.let { binding.ivClose.removeCallbacks(it) }
        countdownRunnable = null
        super.onDestroy()
    }

    override fun showText(text: String) {
        binding.btnBuy.text = text
        // The buy button gets its click action only here, so it stays inert until the presenter
        // supplies its text.
        binding.btnBuy.setOnClickListener(this::onDismissClicked)
    }

    override fun showLoading() {
        binding.shimmerViewDescription.applyShimmer()
    }

    override fun showPurchaseButton() {
        binding.shimmerViewDescription.removeShimmer()
    }

    override fun showPrice(price: String, period: String, isBold: Boolean) {
        val onboardingText =
                PriceFormatter.formatOnboardingText(this, period, price, isBold)
        binding.tvDescription.text = onboardingText
    }

    override fun showPromoOffer(
        price: String,
        period: String,
        onPromoAgreed: () -> Unit,
        onPromoRefused: () -> Unit
    ) {
        val args = Bundle(2).apply {
            putString("price", price)
            putString("period", period)
        }

        // The two lambdas forward to the presenter's callbacks, and the third slot is left null.
        val callbacks = DialogCallbacks({ onPromoAgreed() }, { onPromoRefused() }, null)
        // The fragment is created through its no-argument constructor by reflection, and its price
        // and period arrive in the arguments bundle.
        val dialog: PromoDialogFragment = AskAgainPopUpSubscriptionFragment::class.java.newInstance()
        dialog.arguments = args
        dialog.listener = callbacks
        dialog.showDialog(this, dialog.promoTag)
    }

    private fun onContinueClicked(view: View) {
        presenter.showPromo()
    }


    private fun onDismissClicked(view: View) {
        presenter.purchase()
    }

    override fun close() {
        finish()
    }

    /**
     * There is no super call, so back press never finishes the screen by itself; the presenter
     * decides, through close().
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // This attaches in addition to the base onPostCreate; this screen has no onStop detach, so
        // detaching happens only in the base onDestroy.
        presenter.attachView(this)
    }

    companion object {
        fun start(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, EvdaNoActivity::class.java))
        }
    }
}
