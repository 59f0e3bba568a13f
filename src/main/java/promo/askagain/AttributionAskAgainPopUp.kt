/*
 * Reuses the parent ask-again dialog and changes only its promo tag and the button and description
 * texts, which are taken from the feature.
 */
package promo.askagain

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dradario.guitar.R
import com.dradario.promo.popup.feature.AskAgainNewPopUpFeature
import onboarding2.AskAgainPopUpOnboardingDialog

class AttributionAskAgainPopUp : AskAgainPopUpOnboardingDialog() {
    private val popUpName = "AttributionAskAgainPopUp"
    override val promoTag: String
        get() = popUpName

    override fun bindContent(view: View, feature: AskAgainNewPopUpFeature, price: String, period: String) {
        view.requireViewById<Button>(R.id.btn_no).text = feature.declineText
        view.requireViewById<Button>(R.id.btn_yes).text = feature.confirmText
        // A null message clears the description instead of leaving the layout's text.
        view.requireViewById<TextView>(R.id.tv_description).text = feature.message ?: ""
    }
}
