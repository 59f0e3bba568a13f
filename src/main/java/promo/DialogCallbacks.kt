/*
 * Wraps three optional lambdas as a PromoListener. The two button callbacks pass the dialog to a
 * dialog lambda, and a null lambda makes its callback do nothing.
 */
package promo

import android.app.Dialog

class DialogCallbacks(
    private val declineAction: ((Dialog) -> Unit)?,
    private val confirmAction: ((Dialog) -> Unit)?,
    private val dismissAction: (() -> Unit)?
) : PromoDialogFragment.PromoListener {

    override fun onDontLike(dialog: Dialog) {
        confirmAction?.invoke(dialog)
    }

    override fun onLike(dialog: Dialog) {
        declineAction?.invoke(dialog)
    }

    override fun onDismissed() {
        dismissAction?.invoke()
    }
}
