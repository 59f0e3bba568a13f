/*
 * Review prompt that asks whether the user likes the app. It records the answer as an analytics
 * event tagged with the source read from the arguments. It then reports the answer to the injected
 * result handler and to the dialog listener. Only the like path also opens the store page.
 */
package promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics4.AnalyticsEventSink
import app.resource.PackageChecker
import com.dradario.guitar.GameActivity
import com.dradario.guitar.R
import di.factory.PromoResultListener
import javax.inject.Inject
import review.ReviewAction
import review.ReviewEvent
import review.ReviewSource

class ReviewPromoDialog : PromoDialogFragment() {
    override val promoTag: String = "ReviewPromoPopUp"

    @Inject
    lateinit var analyticsSender: AnalyticsEventSink
    @Inject
    lateinit var promoClosedHandler: PromoResultListener

    private lateinit var reviewUsSource: ReviewSource

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View
            = inflater.inflate(R.layout.dialog_promo_review, container, false)

    override fun injectDependencies() {
        (requireActivity() as GameActivity).gameActivitySubComponent.getUserFragmentInjectorBuilder().build()
            .injectFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If there is no ReviewSource under "review_us_source", the method returns before the
        // buttons are wired. Neither click handler can then run, so the lateinit source is never
        // read uninitialised.
        this.reviewUsSource = arguments?.getSerializable("review_us_source") as? ReviewSource ?: return

        view.requireViewById<View>(R.id.btn_like_it)
            .setOnClickListener(::onLikeClick)
        view.requireViewById<View>(R.id.text_dont_like_it)
            .setOnClickListener(::onDontLikeClick)
    }

    private fun onLikeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        sendAnalytics(ReviewAction.LIKE_IT)
        openStore()
        // Results are delivered only while the fragment still has a dialog. The analytics event
        // and the store link happen either way.
        dialog?.also {
            promoClosedHandler.onPromoResult(true)
            listener?.onLike(it)
        }
    }

    private fun onDontLikeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        sendAnalytics(ReviewAction.DONT_LIKE_IT)
        dialog?.also {
            promoClosedHandler.onPromoResult(false)
            listener?.onDontLike(it)
        }
    }

    private fun openStore() {
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let { PackageChecker.openMarketLink(it, "market://details?id=com.dradario.guitar") }
    }

    private fun sendAnalytics(action: ReviewAction) {
        analyticsSender.sendEvent(
            ReviewEvent(
                reviewUsSource,
                action
            )
        )
    }

    companion object
}
