/*
 * Checks the text that PriceFormatter builds, and which of its parts carry a bold StyleSpan.
 */
package ui

import android.graphics.Typeface
import android.text.style.StyleSpan
import billing5.Product
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PriceFormatterTest {

    /**
     * Returns the text under each bold StyleSpan. It throws ClassCastException if the formatter
     * returned plain, unspanned text.
     */
    private fun boldParts(text: CharSequence): List<String> {
        val spannable = text as android.text.Spanned
        return spannable.getSpans(0, text.length, StyleSpan::class.java)
            .filter { it.style == Typeface.BOLD }
            .map { text.substring(spannable.getSpanStart(it), spannable.getSpanEnd(it)) }
    }

    @Test
    fun anIntroOfferShowsAndBoldsBothPrices() {
        val product = Product("yearly", price = "9.99", introductoryPrice = "1.99")
        // %1$s takes the introductory price and %2$s the full price, giving "1.99 now, then 9.99".
        val text = PriceFormatter.formatIntroPrice("%1\$s now, then %2\$s", product, isIntroOffer = true, boldPrice = true)
        assertEquals("1.99 now, then 9.99", text.toString())
        assertEquals(listOf("1.99", "9.99"), boldParts(text))
    }

    @Test
    fun onlyMonthlyAndYearlyPeriodsGetAText() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(listOf("4.99"), boldParts(PriceFormatter.formatOnboardingText(context, "monthly", "4.99", true)))
        // A weekly period gives empty text from both formatters, while monthly gives the price in
        // bold.
        assertEquals("", PriceFormatter.formatOnboardingText(context, "weekly", "4.99", true).toString())
        assertEquals("", PriceFormatter.formatAskAgainMessage(context, "weekly", "4.99", "Try it"))
    }
}
