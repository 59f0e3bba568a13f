/*
 * Extensions that fill the consent dialog's title and body TextViews. Each body formats its link
 * phrases into a template string and then makes each phrase clickable. A tap on a link calls
 * Analytics.navigator for the terms, the privacy policy or, in the CCPA body only, the settings.
 */
package consent.dialog

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.widget.TextView
import consent.ConsentDialogArgs
import consent.R
import consent.addClickableSpan
import consent.navigation.Analytics

internal fun TextView.updateCcpaDescription(dialogContext: Context, consentArguments: ConsentDialogArgs) {
    // The same strings are inserted into the template and passed again to addClickableSpan as the
    // text to link.
    val termsOfServiceText = context.getString(R.string.gdpr_terms)
    val privacyPolicyText = context.getString(R.string.gdpr_privacy_policy)
    val navigateText = context.getString(R.string.the_options_of_settings)

    val descriptionText = dialogContext.getString(R.string.ccpa_description, termsOfServiceText, privacyPolicyText, navigateText)
    // Captured here and used inside the click lambdas when a link is tapped.
    val legalInfo = consentArguments.appLegalInfo

    // Without LinkMovementMethod the ClickableSpans would display but would not respond to taps.
    movementMethod = LinkMovementMethod.getInstance()
    val text = SpannableString(descriptionText)
        .addClickableSpan(dialogContext, termsOfServiceText) { Analytics.navigator.openTerms(legalInfo) }
        .addClickableSpan(dialogContext, privacyPolicyText) { Analytics.navigator.openPrivacy(legalInfo) }
        .addClickableSpan(dialogContext, navigateText) { Analytics.navigator.openSettings() }
    setText(text)
}

internal fun TextView.updateCcpaTitle(dialogContext: Context) {
    val text = dialogContext.getString(R.string.ccpa_title)
    setText(text)
}

internal fun TextView.updateGdprDescription(dialogContext: Context, consentArguments: ConsentDialogArgs) {
    val termsOfServiceText = context.getString(R.string.gdpr_terms)
    val privacyPolicyText = context.getString(R.string.gdpr_privacy_policy)
    // Converted to a string to serve as a format argument.
    val age = consentArguments.age.toString()
    val legalInfo = consentArguments.appLegalInfo

    // Unlike the CCPA body, this template is resolved through the TextView's own context rather
    // than through dialogContext.
    val descriptionText = context.getString(R.string.gdpr_description, termsOfServiceText, privacyPolicyText, age)
    movementMethod = LinkMovementMethod.getInstance()
    val text = SpannableString(descriptionText)
        .addClickableSpan(dialogContext, termsOfServiceText) { Analytics.navigator.openTerms(legalInfo) }
        .addClickableSpan(dialogContext, privacyPolicyText) { Analytics.navigator.openPrivacy(legalInfo) }
    setText(text)
}

internal fun TextView.updateGdprTitle(dialogContext: Context, consentArguments: ConsentDialogArgs) {
    val appName = consentArguments.appName
    // The app name is formatted into the title string.
    val text = dialogContext.getString(R.string.gdpr_title, appName)
    setText(text)
}
