/*
 * Builds price texts for purchase and onboarding screens from format templates and Product prices.
 * formatIntroPrice and formatOnboardingText fill a template, wrap the result in a SpannableString
 * and pass it to applyBoldPrice, which can bold the first occurrence of a price.
 * formatAskAgainMessage returns plain text. Period strings are matched against Period values to
 * choose monthly or yearly resources.
 */
package ui

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import app.keys.Period
import billing5.Product
import com.dradario.guitar.R
import ui.util.EMPTY

object PriceFormatter {

    /**
     * Changes priceText in place and returns the same object. Nothing happens when bolding is off
     * or the price does not appear in the text, for example when the template omits it.
     */
    private fun applyBoldPrice(priceText: SpannableString, price: String, isBoldPrice: Boolean): SpannableString {
        val priceIndex = priceText.indexOf(price)
        if (isBoldPrice && priceText.isNotEmpty() && priceIndex >= 0) {
            priceText.setSpan(
                StyleSpan(Typeface.BOLD),
                priceIndex,
                priceIndex + price.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return priceText
    }

    /**
     * Intro templates receive the introductory price as the first argument and the regular price
     * as the second, e.g. "%1$s, then %2$s"; both are bolded where found. Other templates receive
     * only the regular price.
     */
    fun formatIntroPrice(priceText: String, product: Product, isIntroOffer: Boolean, boldPrice: Boolean): SpannableString {
        if (isIntroOffer) {
            // String.format writes a null introductoryPrice as the text "null".
            val introPrice = String.format(priceText, product.introductoryPrice, product.price)
            val introSpannablePrice = SpannableString(introPrice)
            applyBoldPrice(introSpannablePrice, product.introductoryPrice ?: "", boldPrice)
            applyBoldPrice(introSpannablePrice, product.price, boldPrice)
            return introSpannablePrice

        } else {
            val price = String.format(priceText, product.price)
            val spannablePrice = SpannableString(price)
            applyBoldPrice(spannablePrice, product.price, boldPrice)
            return spannablePrice
        }
    }

    /**
     * Inserts the price into the month or year onboarding description chosen by period, then
     * optionally bolds the price.
     */
    fun formatOnboardingText(context: Context, period: String, price: String, boldPrice: Boolean): SpannableString {
        // Periods other than monthly or yearly fall back to String.EMPTY.
        val onboardingPrice = when (period) {
            Period.MONTHLY.value -> context.getString(R.string.new_onboarding_text_description_month, price)
            Period.YEARLY.value -> context.getString(R.string.new_onboarding_text_description_year, price)
            else -> String.EMPTY
        }
        val spannablePrice = SpannableString(onboardingPrice)
        return applyBoldPrice(spannablePrice, price, boldPrice)
    }

    /**
     * Appends a space and the localized monthly or yearly price sentence to message. For any other
     * period the whole result is String.EMPTY, so message is dropped as well.
     */
    fun formatAskAgainMessage(context: Context, period: String, price: String, message: String): String {
        return when (period) {
            Period.MONTHLY.value -> message + " " + context.getString(R.string.ask_again_pop_up_text_description_month, price)
            Period.YEARLY.value -> message + " " + context.getString(R.string.ask_again_pop_up_text_description_year, price)
            else -> String.EMPTY
        }
    }

}
