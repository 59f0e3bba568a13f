/*
 * Shows a promo dialog from the Instagram layout with no injected dependencies. Its follow and
 * close buttons report onLike or onDontLike to the listener with the dialog.
 */
package promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradario.guitar.R

class InstagramPopUp : PromoDialogFragment() {

    override val promoTag: String
        get() = popUpTag

    private val popUpTag = "InstagramPromoPopUp"

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_promo_instagram, container, false)
    }

    override fun injectDependencies() {
        // do nothing
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        v.requireViewById<View>(R.id.tv_follow).setOnClickListener(::onFollowClicked)
        v.requireViewById<View>(R.id.iv_close).setOnClickListener(::onCloseClicked)
    }

    /**
     * Both handlers do nothing when the dialog or listener is null, and neither calls dismiss.
     */
    private fun onFollowClicked(v: View) {
        dialog?.let { listener?.onLike(it) }
    }

    private fun onCloseClicked(v: View) {
        dialog?.let { listener?.onDontLike(it) }
    }
}
