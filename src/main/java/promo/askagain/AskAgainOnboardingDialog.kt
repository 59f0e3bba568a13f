/*
 * Shows a full-screen translucent promo dialog that uses the special-offer layout. onCreate sets
 * the style before the dialog is built. createContentView inflates the layout. onViewCreated then
 * fills the title and bullet list and wires the buy button. That button reports the dialog to the
 * inherited listener through onLike.
 */
package promo.askagain

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dradario.guitar.R
import promo.PromoDialogFragment
import ui.BulletSpan

class AskAgainOnboardingDialog : PromoDialogFragment() {

    private val dialogName = "AskAgainPopUpOnboarding"

    override val promoTag: String
        get() = dialogName

    /**
     * This dialog has no dependencies to inject.
     */
    override fun injectDependencies() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run in onCreate, before the Dialog is created, or the theme is not
        // applied.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.dialog_special_offer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews(view)
        view.requireViewById<View>(R.id.btn_buy)
            .setOnClickListener { onBuyClicked(it) }
    }

    private fun populateViews(view: View) {
        val res = requireContext().resources

        val titleView: TextView = view.requireViewById(R.id.tv_title)
        titleView.text = res.getString(R.string.new_onboarding_trial_title)

        // The gradient is sized from the view's current bounds, so it is rebuilt on every layout
        // change. For example, a 300×60 title gets a gradient from (0,0) to (300,60).
        titleView.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            val horizontalGradient = LinearGradient(0f, 0f, (right - left).toFloat(), (bottom - top).toFloat(),
                intArrayOf(Color.parseColor("#ff7a05"), Color.parseColor("#ffaf05")), null, Shader.TileMode.CLAMP)
            titleView.paint.shader = horizontalGradient
        }

        val advantagesView: TextView = view.requireViewById(R.id.tv_advantages)
        // Each line becomes one bullet. A trailing newline yields an extra empty item, because
        // split keeps empty pieces.
        val stringArray = res.getString(R.string.promo_trial_description)
            .split('\n')
        val span = BulletSpan.createBulletText(stringArray,
            res.getDimensionPixelSize(R.dimen.subscription_special_offer_bullet_radius),
            res.getDimensionPixelSize(R.dimen.subscription_special_offer_bullet_gap),
                Color.parseColor("#ffaf05"))
        advantagesView.text = span
    }

    private fun onBuyClicked(view: View) {
        // Does nothing when no Dialog exists or no listener is set.
        dialog?.let { d -> listener?.onLike(d) }
    }
}
