/*
 * Builds the GDPR consent dialog from the same layout as the CCPA dialog. The title includes the
 * app name, the body includes the age and links to the terms and privacy policy, and the accept
 * button reports to Analytics.navigator.
 */
package consent.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dradario.gdpr.android.dialog.ConsentDialog
import consent.R
import consent.navigation.Analytics

internal class GdprConsentDialog : ConsentDialog() {

    override val dialogTag: String = "GdprConsentDialog"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(themeWrapper)
        val contentView = LayoutInflater.from(themeWrapper).inflate(R.layout.al_gdpr_fragment_consent, null)
        builder.setView(contentView)

        val title = contentView.findViewById<TextView>(R.id.al_gdpr_tv_consent_title)
        // Needs consentArguments, since the title string is formatted with the app name.
        title.updateGdprTitle(themeWrapper, consentArguments)

        val description = contentView.findViewById<TextView>(R.id.al_gdpr_tv_consent_body)
        // Fills the age and the two legal links from consentArguments; unlike the CCPA body, it
        // has no settings link.
        description.updateGdprDescription(themeWrapper, consentArguments)

        contentView.findViewById<TextView>(R.id.al_gdpr_btn_consent_accept).setOnClickListener(GdprAcceptListener)

        return builder.create()
    }

    /**
     * Stateless singleton with no reference to the dialog; accepting goes only through
     * Analytics.navigator.
     */
    private object GdprAcceptListener : View.OnClickListener {
        override fun onClick(view: View?) {
            Analytics.navigator.accept()
        }
    }
}
