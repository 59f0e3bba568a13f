/*
 * Shows a subscription screen with its own UI and a cross-faded background image, and overrides
 * the base activity's hooks to supply a promo dialog and a features source. The promo dialog's
 * agree and refuse actions are wrapped so the caller's no-argument callbacks run and the Dialog
 * passed back is ignored. Both features come from the application's feature provider, looked up by
 * key and class. The companion start method packs the params and UI settings into the launching
 * Intent.
 */
package com.dradario.guitar.girlpromo

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dradario.guitar.FreeGuitarApplication
import com.dradario.guitar.R
import com.dradario.guitar.subscriptions.SubscriptionsActivity
import com.dradario.guitar.subscriptions.SubscriptionsUiParams
import com.dradario.promo.dialog.PromoDialog
import com.dradario.promo.dialog.EvdaNoDialog
import com.dradario.subscriptions.feature.FeaturesSource
import com.dradario.subscriptions.feature.PremiumSubsFeatures
import com.dradario.subscriptions.feature.SubscriptionsFeature
import com.dradario.subscriptions.ui.SubscriptionsUi
import io.reactivex.Observable
import ui.transition.LeftCropTransform

class GirlPromoActivity : SubscriptionsActivity() {

    /**
     * Created once, when the activity is constructed, so the base class sees the same GirlPromoUi
     * instance for this activity's whole life.
     */
    override val ui: SubscriptionsUi = GirlPromoUi()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This class sets no content view, so iv_background must already be in the layout that is
        // in place once super.onCreate returns.
        val background = findViewById<ImageView>(R.id.iv_background)
        // Glide.with(view) ties the request to that view's lifecycle; the resource is transformed
        // by LeftCropTransform and then cross-faded in.
        Glide.with(background)
                .load(R.drawable.bg_girl_subscription_promo)
                .apply(RequestOptions().transform(LeftCropTransform()))
                .transition(DrawableTransitionOptions.withCrossFade()).into(background)
    }

    override fun showPromo(onPromoAgreed: () -> Unit, onPromoRefused: () -> Unit) {
        // The two trailing nulls leave the last two optional arguments unset; the caller's
        // callbacks are wrapped because the dialog hands a Dialog to each action.
        PromoDialog.show(
                this,
                EvdaNoDialog::class.java,
                AgreedCallback(onPromoAgreed),
                RefusedCallback(onPromoRefused),
                null,
                null)
    }

    override fun createFeatures(): FeaturesSource {
        // The cast throws ClassCastException unless the application is a FreeGuitarApplication;
        // the provider is read once and captured by the object below.
        val featureProvider = (application as FreeGuitarApplication).featureProvider

        return object : FeaturesSource {
            /**
             * A getter, not a stored value, so every read of feature asks the feature provider
             * again and returns a new Observable.
             */
            override val feature: Observable<SubscriptionsFeature>
                get() = featureProvider[SubscriptionsFeature().key, SubscriptionsFeature::class.java]

            /**
             * As with feature, a fresh default PremiumSubsFeatures is built only to read its key,
             * and the class tells the provider which type to return.
             */
            override val premiumFeatures: Observable<PremiumSubsFeatures>
                get() = featureProvider[
                        PremiumSubsFeatures().key,
                        PremiumSubsFeatures::class.java]
        }
    }

    /**
     * Adapts a no-argument callback to the (Dialog) -> Unit shape PromoDialog expects; the dialog
     * itself is not used.
     */
    private class AgreedCallback(private val callback: () -> Unit) : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {
            onAgreed(dialog)
        }

        private fun onAgreed(dialog: Dialog) {
            callback()
        }
    }

    private class RefusedCallback(private val callback: () -> Unit) : (Dialog) -> Unit {
        override fun invoke(dialog: Dialog) {
            onRefused(dialog)
        }

        private fun onRefused(dialog: Dialog) {
            callback()
        }
    }

    companion object {
        /**
         * The params object goes in whole under one key and its count again under another; it must
         * be Parcelable or Serializable for this putExtra overload to compile.
         */
        fun start(context: Context, params: SubscriptionsActivity.Params) {
            context.startActivity(
                    Intent(context, GirlPromoActivity::class.java)
                            .putExtra("subscriptions_params", params)
                            .putExtra("com.dradario.subscriptions.ui.EXTRA_PARAMS", SubscriptionsUiParams.create(context))
                            .putExtra("com.dradario.subscriptions.ui.EXTRA_SOURCE", "subscriptions_promo_girl")
                            .putExtra("com.dradario.subscriptions.ui.EXTRA_COUNT", params.count)
            )
        }
    }

}
