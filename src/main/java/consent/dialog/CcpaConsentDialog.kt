/*
 * Builds the CCPA consent dialog from the shared consent layout. The title and body text come from
 * the ConsentTextUpdater extensions, and both the accept button and the body links report to
 * Analytics.navigator.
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

internal class CcpaConsentDialog : ConsentDialog() {

    override val dialogTag: String = "CcpaConsentDialog"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(themeWrapper)
        // Inflated through themeWrapper so that the dialog theme applies; the null root is used
        // because AlertDialog supplies the parent.
        val contentView = LayoutInflater.from(themeWrapper).inflate(R.layout.al_gdpr_fragment_consent, null)
        builder.setView(contentView)

        val title = contentView.findViewById<TextView>(R.id.al_gdpr_tv_consent_title)
        // The CCPA title is a fixed string, with no app name formatted in, unlike the GDPR title.
        title.updateCcpaTitle(themeWrapper)

        val description = contentView.findViewById<TextView>(R.id.al_gdpr_tv_consent_body)
        description.updateCcpaDescription(themeWrapper, consentArguments)

        contentView.findViewById<TextView>(R.id.al_gdpr_btn_consent_accept).setOnClickListener(CcpaAcceptListener)

        return builder.create()
    }

    /**
     * Stateless singleton that holds no reference to any dialog, so a single instance serves every
     * dialog.
     */
    private object CcpaAcceptListener : View.OnClickListener {
        override fun onClick(view: View?) {
            Analytics.navigator.accept()
        }
    }
}
