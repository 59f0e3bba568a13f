package consent

import android.content.Context
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Adds clickable spans to part of the string in spannable
 *
 * @receiver target string, will be modified
 * @param context - context whose theme provides the link attributes
 * @param clickableText - part of string wrapped as clickable span
 * @param clickAction - function will be called on span click
 *
 * @return spannable string
 */
internal fun Spannable.addClickableSpan(context: Context, clickableText: String, clickAction: () -> Unit): Spannable {
    val str = this
    // Only the first occurrence is wrapped. If the text is absent, the -1 index makes setSpan
    // reject the range.
    val startIndexOfLink = str.indexOf(clickableText)

    val underlineId = TypedValue()
    val linkColorId = TypedValue()

    with(context.theme) {
        resolveAttribute(R.attr.al_gdpr_linkUnderline, underlineId, true)
        resolveAttribute(R.attr.al_gdpr_linkColor, linkColorId, true)
    }

    // The attribute must reference a colour resource. A literal colour leaves resourceId 0, which
    // getColor cannot load.
    @ColorRes val linkColorRes = linkColorId.resourceId
    // a boolean theme attribute resolves to -1 when set to true
    val shouldShowUnderline = underlineId.data == -1


    str.setSpan(
        ClickableLinkSpan(
            shouldShowUnderline
        ) {
            clickAction.invoke()
        },
        startIndexOfLink,
        startIndexOfLink + clickableText.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    str.setSpan(
        ForegroundColorSpan(ContextCompat.getColor(context, linkColorRes)),
        startIndexOfLink,
        startIndexOfLink + clickableText.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // Returns the same receiver, now carrying both spans.
    return str
}
