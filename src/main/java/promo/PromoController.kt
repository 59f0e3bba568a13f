/*
 * Adapts the PromoAgreement contract to a pop-up dialog: requestAgreement wraps the two lambdas in
 * callbacks and shows a new InstagramPopUp on the activity, then keeps it so dismiss can close it.
 */
package promo

import androidx.appcompat.app.AppCompatActivity
import promo5.PromoAgreement
import java.lang.ref.WeakReference

class PromoController(activity: AppCompatActivity) : PromoAgreement {

    private var dialog: InstagramPopUp? = null

    /**
     * Weak reference, so this controller does not keep a finished activity alive.
     */
    private val activityRef = WeakReference(activity)

    override fun requestAgreement(onPromoAgreed: () -> Unit, onPromoRefused: () -> Unit) {
        // If the activity has been collected, nothing is shown and neither callback ever runs.
        activityRef.get()?.also { activity ->
            val dialogCallbacks = DialogCallbacks(
                { onPromoAgreed() },
                { onPromoRefused() },
                null
            )
            dialog = InstagramPopUp::class.java.newInstance().apply {
                arguments = null
                listener = dialogCallbacks
                showDialog(activity, promoTag)
            }
        }
    }

    override fun dismiss() {
        dialog?.dismiss()
    }
}
