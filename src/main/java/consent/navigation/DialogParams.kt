package consent.navigation

import com.dradario.gdpr.android.controller.CustomDialogParams
import gdpr.consent.DialogMode
import gdpr.consent.PrivacyLinks
import gdpr.consent.PrivacyParams

/**
 * What the consent dialog shows: app name, mode, legal links and the vendor lists of the settings.
 */
class DialogParams(
    val appName: String,
    val dialogMode: DialogMode,
    val privacyLinks: PrivacyLinks,
    val privacyParams: PrivacyParams,
    val customDialogParams: CustomDialogParams? = null
)
