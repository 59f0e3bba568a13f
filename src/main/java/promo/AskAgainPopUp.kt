/*
 * Shows an abstract decline-or-confirm dialog whose button texts and message template come from an
 * AskAgainNewPopUpFeature read from the KeyValueStore. Price and period come from fragment
 * arguments. onCreateView must run before onViewCreated, because it swaps the feature stream in.
 * onViewCreated then binds every emitted feature to the views and wires both buttons to the
 * listener's onDontLike or onLike.
 */
package promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.service.KeyValueStore
import com.dradario.guitar.R
import com.dradario.promo.popup.feature.AskAgainNewPopUpFeature
import javax.inject.Inject
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import ui.PriceFormatter

abstract class AskAgainPopUp : PromoDialogFragment() {

    /**
     * Callers must put the price and period under these argument keys for the message to show
     * them.
     */
    companion object {

        // @formatter:off
        private const val ARG_OFFER_PRICE  = "price"
        private const val ARG_OFFER_PERIOD = "period"
        // @formatter:on
    }

    // @formatter:off
    @Inject lateinit var featureProvider: KeyValueStore
    // @formatter:on

    private var featureSource: Observable<AskAgainNewPopUpFeature> = Observable.empty()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater.inflate(R.layout.dialog_ask_again_new, container, false)

    /**
     * Subclasses may override this to bind more views. A null feature message is passed to the
     * formatter as an empty string.
     */
    protected open fun bindContent(
        v: View,
        feature: AskAgainNewPopUpFeature,
        price: String,
        period: String
    ) = v.run {
        requireViewById<Button>(R.id.btn_no).text = feature.declineText
        requireViewById<Button>(R.id.btn_yes).text = feature.confirmText

        val priceFormatter = PriceFormatter
        requireViewById<TextView>(R.id.tv_description).text =
            priceFormatter.formatAskAgainMessage(context, period, price, feature.message ?: "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        featureSource = featureProvider[AskAgainNewPopUpFeature().key, AskAgainNewPopUpFeature::class.java]
        // Darkens the screen behind the dialog to 85 percent.
        dialog?.apply { window?.setDimAmount(0.85f) }
        return view
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        // Missing arguments become empty strings rather than null before they reach the formatter.
        val price = arguments?.getString(ARG_OFFER_PRICE).orEmpty()
        val period = arguments?.getString(ARG_OFFER_PERIOD).orEmpty()
        // Subscribes with an error handler and a next handler, leaving the completion handler at its default
        featureSource.subscribeBy({ error: Throwable -> error.printStackTrace() }, onNext = { feature: AskAgainNewPopUpFeature ->
            bindContent(v, feature, price, period)
        })
        // The buttons work even before any feature arrives, though until then they keep their
        // layout text.
        v.requireViewById<View>(R.id.btn_no).setOnClickListener(::onNoClicked)
        v.requireViewById<View>(R.id.btn_yes).setOnClickListener(::onYesClicked)
    }

    /**
     * Nothing happens when the dialog is null or no listener is set. The dialog is not dismissed
     * here.
     */
    private fun onNoClicked(v: View) {
        dialog?.let { listener?.onDontLike(it) }
    }

    private fun onYesClicked(v: View) {
        dialog?.let { listener?.onLike(it) }
    }

}
