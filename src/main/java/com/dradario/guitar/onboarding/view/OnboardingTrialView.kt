/*
 * Fills an onboarding screen's description and terms lines, each as plain leading text followed by
 * a tail that runs a given callback when tapped. Both setters take the same path: they wrap the
 * tail in a SpannableString with a click span, set the leading text, append the tail, and install
 * LinkMovementMethod so the span receives taps.
 */
package com.dradario.guitar.onboarding.view

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dradario.android.utils.DimensionUtils
import com.dradario.guitar.OnboardingIds

class OnboardingTrialView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : OnboardingView(context, attrs, defStyleAttr) {

    /**
     * The tail is bold as well as clickable, and a null callback makes the tap do nothing.
     */
    fun setDescription(startText: String, endText: String, callback: (() -> Unit)? = null) {
        val description: SpannableString = SpannableString(endText).apply {
            setSpan(TitleClickSpan(callback), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(OnboardingIds.tv_description).apply {
            text = startText
            // Inside apply this is the TextView's own findViewById, which returns the view itself
            // when the id matches, so the tail lands right after startText.
            findViewById<TextView>(OnboardingIds.tv_description).append(description)
            movementMethod = LinkMovementMethod.getInstance()
            // Adds 5 dp of extra space between lines, converted to pixels, and keeps the
            // multiplier at 1.
            setLineSpacing(DimensionUtils.dpToPx(context, 5), 1f)
        }
    }

    fun setTerms(startText: String, endText: String, callback: (() -> Unit)? = null) {
        val terms: SpannableString = SpannableString(endText).apply {
            setSpan(TermsClickSpan(callback), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        findViewById<TextView>(OnboardingIds.tv_terms).apply {
            text = startText
            findViewById<TextView>(OnboardingIds.tv_terms).append(terms)
            movementMethod = LinkMovementMethod.getInstance()
            // The terms line is made visible here, once it has its text.
            visibility = VISIBLE
        }
    }

    /**
     * The two span classes behave alike: each only runs its optional callback.
     */
    private class TitleClickSpan(private val callback: (() -> Unit)?) : ClickableSpan() {
        override fun onClick(widget: View) {
            callback?.invoke()
        }
    }

    private class TermsClickSpan(private val callback: (() -> Unit)?) : ClickableSpan() {
        override fun onClick(widget: View) {
            callback?.invoke()
        }
    }
}
