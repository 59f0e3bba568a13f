/*
 * Renders the subscription screen as four product cards plus a feature summary and an info line,
 * and passes the user's actions to a SubscriptionsPresenter. onCreate inflates the layout,
 * collects the cards in a fixed order, reads the look from a Params extra and decorates views with
 * its drawables. The presenter is attached in onPostCreate and detached in onDestroy. In between
 * it calls back through the SubscriptionView methods, which address cards by index into that same
 * list, and card clicks send the card's index back to it.
 */
package com.dradario.subscriptions.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatDrawableManager
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import billing5.Product as InAppProduct
import com.dradario.subscriptions.Params
import com.dradario.subscriptions.Ids
import com.dradario.subscriptions.IconHolder
import com.dradario.subscriptions.Layouts
import com.dradario.subscriptions.SubscriptionColorIds
import com.dradario.subscriptions.SubscriptionDrawableIds
import com.dradario.subscriptions.presenter.SubscriptionView
import com.dradario.subscriptions.presenter.SubscriptionsPresenter
import com.dradario.subscriptions.entity.ProductFeature
import java.text.NumberFormat
import java.util.Currency

abstract class BaseSubscriptionActivity : AppCompatActivity(), SubscriptionView {

    /**
     * Subclasses must have this ready before onCreate runs, since onCreate calls setTransition on
     * it.
     */
    abstract val subscriptionsPresenter: SubscriptionsPresenter

    /**
     * Subclasses override this to change the layout that onCreate inflates.
     */
    open val ui: SubscriptionsUi = object : SubscriptionsUi {
        override val layout = Layouts.activity_subscription
    }

    /**
     * Set in onCreate from the EXTRA_PARAMS extra; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var params: Params

    /**
     * The position of a card in this list is the index that the presenter and the click handlers
     * use.
     */
    private val cardViews = mutableListOf<SubscriptionCardView>()

    /**
     * Both lists are matched to cards by position, so neither may hold more than four entries or
     * the lookup throws; a shorter list leaves the remaining cards unchanged.
     */
    override fun showProducts(iaProducts: List<InAppProduct>, products: List<ProductFeature>) {
        iaProducts.forEachIndexed { index, product ->
            cardViews[index].setPrice(
                product.price
            )
        }
        products.forEachIndexed { index, product ->
            cardViews[index].setTitleText(product.productTitle)
            cardViews[index].setDescriptionText(product.productDescription)
        }
    }

    /**
     * Puts the uppercased oldPrice in the card's price slot and treats the description as a format
     * string for price: "Then %s a year" with price "9.99" gives "Then 9.99 a year". A null or
     * empty description keeps the card's current text.
     */
    override fun bindProductCard(product: ProductFeature, oldPrice: String?, price: String, index: Int) {
        cardViews[index].apply {
            val description = product.productDescription
            val oldPriceDescription = oldPrice?.uppercase()
            setPrice(oldPriceDescription)
            // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on a
            // string it cannot parse.
            setColor(Color.parseColor(params.trialCardColor))
            setTextColor(Color.WHITE)
            if (!description.isNullOrEmpty()) {
                setDescriptionText(String.format(description!!, price))
            }
        }
    }

    override fun setInfoText(text: String?, linkText: String?) {

        // The whole linkText is one span, and tapping it sends params.url to the presenter.
        val termsOfLinkText = SpannableString(linkText).apply {
            setSpan(ParamsLinkSpan(this@BaseSubscriptionActivity), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        findViewById<TextView>(Ids.tv_info).apply {
            this.text = text
            // The TextView's own findViewById returns the view itself, so the link follows the
            // text directly.
            findViewById<TextView>(Ids.tv_info).append(termsOfLinkText)
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun setFeatureSummary(songsText: String?, instrumentsText: String?, noAdsText: String?) {
        findViewById<TextView>(Ids.tv_songs_available).text = songsText
        findViewById<TextView>(Ids.tv_instruments_unlocked).text = instrumentsText
        findViewById<TextView>(Ids.tv_no_ads).text = noAdsText
    }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // IconHolder gets the activity before the layout is inflated and before the getDrawable
        // calls below.
        IconHolder.beforeCreate(this)

        setContentView(ui.layout)

        // This order fixes the card indexes: free 0, one month 1, one year 2, unlimited 3.
        cardViews.addAll(
            listOf(
                findViewById<SubscriptionCardView>(Ids.scv_free),
                findViewById(Ids.scv_one_month),
                findViewById(Ids.scv_one_year),
                findViewById(Ids.scv_unlimited)
            )
        )
        // Throws NullPointerException when the starter did not put a Params under EXTRA_PARAMS.
        params = intent.getParcelableExtra(EXTRA_PARAMS)!!

        ViewCompat.setBackground(findViewById<ImageView>(Ids.iv_background), IconHolder.getDrawable(this, params.bgRes))
        findViewById<ImageView>(Ids.iv_crown).setImageDrawable(IconHolder.getDrawable(this, params.crownRes))
        findViewById<SubscriptionCardView>(Ids.scv_free).setIcon(params.freeTrialRes)
        findViewById<SubscriptionCardView>(Ids.scv_one_month).setIcon(params.oneMonthRes)
        findViewById<SubscriptionCardView>(Ids.scv_one_year).setIcon(params.oneYearRes)
        findViewById<SubscriptionCardView>(Ids.scv_unlimited).setIcon(params.unlimitedRes)

        // getStringExtra gives null when the source extra is absent, and that null is passed on.
        subscriptionsPresenter.setTransition(intent.getStringExtra(EXTRA_SOURCE))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each summary line gets its icon on the left, with the other three sides empty.
        findViewById<TextView>(Ids.tv_no_ads).setCompoundDrawablesWithIntrinsicBounds(
            getIconDrawable(SubscriptionDrawableIds.ic_subscriptions_no_ads), null, null, null
        )
        findViewById<TextView>(Ids.tv_songs_available).setCompoundDrawablesWithIntrinsicBounds(
            getIconDrawable(SubscriptionDrawableIds.ic_subscriptions_songbook), null, null, null
        )
        findViewById<TextView>(Ids.tv_instruments_unlocked).setCompoundDrawablesWithIntrinsicBounds(
            getIconDrawable(SubscriptionDrawableIds.ic_subscriptions_stars), null, null, null
        )
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        IconHolder.onWindowFocusChanged(this, hasFocus)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The presenter is attached only here, after onCreate has built the card list and read
        // params, so its view callbacks find those ready.
        subscriptionsPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptionsPresenter.detachView()
    }

    override fun onBackPressed() {
        // super finishes the activity first, and the presenter is told about the close afterwards.
        super.onBackPressed()
        subscriptionsPresenter.onCloseClicked()
    }

    /**
     * Returns true for every item, so each selection counts as handled, but only the home button
     * closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            subscriptionsPresenter.onCloseClicked()
            finish()
        }
        return true
    }

    override fun close() {
        finish()
    }

    fun onFreeSubscriptionClicked(view: View) {
        // indexOf gives the card's position in cardViews, or -1 for a view that is not one of the
        // four cards. The four handlers do the same thing, and the view alone decides the index.
        subscriptionsPresenter.onSubscriptionClicked(cardViews.indexOf(view))
    }

    fun onMonthSubscriptionClicked(view: View) {
        subscriptionsPresenter.onSubscriptionClicked(cardViews.indexOf(view))
    }

    fun onYearSubscriptionClicked(view: View) {
        subscriptionsPresenter.onSubscriptionClicked(cardViews.indexOf(view))
    }

    fun onUnlimitedSubscriptionClicked(view: View) {
        subscriptionsPresenter.onSubscriptionClicked(cardViews.indexOf(view))
    }

    override fun showParamsMessage() {
        // An empty message shows no toast.
        if (params.errorMessage.isNotEmpty()) {
            Toast.makeText(this, params.errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Turns a card into a discount card: the badge shows the percent in bold over the label, and
     * the price slot shows the current price over the struck-out pre-discount price. Both prices
     * are formatted in the product's currency using the default locale.
     */
    override fun showDiscount(index: Int, discountLabel: String?, discountPercent: Int, product: InAppProduct) {
        cardViews[index].apply {
            val price = product.priceAmount
            val currencyCode = product.currency
            findViewById<TextView>(Ids.tv_discount).apply {
                ViewCompat.setBackground(this, IconHolder.getDrawable(context, SubscriptionDrawableIds.ic_discount_bg))
                visibility = View.VISIBLE
            }

            // Price before the discount was applied
            val fromPrice = price * 100f / (100f - discountPercent)

            // The discount is undone so the old price can be shown: a price of 6 at 40 percent
            // gives 6 * 100 / 60 = 10. The percent has to stay below 100 for the result to be
            // finite. Currency.getInstance throws IllegalArgumentException for an unknown currency
            // code.
            val formattedFromPrice = NumberFormat.getCurrencyInstance().apply {
                currency = Currency.getInstance(currencyCode)
            }.format(fromPrice)

            // The old price is drawn at 80% size and struck through.
            val oldPriceText = SpannableString(formattedFromPrice).apply {
                setSpan(RelativeSizeSpan(0.8f), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StrikethroughSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            val formattedPrice = NumberFormat.getCurrencyInstance().apply {
                currency = Currency.getInstance(currencyCode)
            }.format(price)

            findViewById<TextView>(Ids.tv_price).apply {
                text = formattedPrice
                // The current price and the old price sit on two lines.
                findViewById<TextView>(Ids.tv_price).append("\n")
                findViewById<TextView>(Ids.tv_price).append(oldPriceText)
            }

            // For example, 40 gives "40%", drawn bold at 110% size, with the label on the next
            // line.
            val discount = "$discountPercent%"
            val discountText = SpannableString(discount).apply {
                setSpan(RelativeSizeSpan(1.1f), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            findViewById<TextView>(Ids.tv_discount).apply {
                text = discountText
                findViewById<TextView>(Ids.tv_discount).append("\n")
                findViewById<TextView>(Ids.tv_discount).append(discountLabel)
            }

            // Sets the card's text colour to the discount colour.
            setTextColor(ContextCompat.getColor(context, SubscriptionColorIds.subscription_discount_color))
        }
    }

    @SuppressLint("RestrictedApi")
    private fun getIconDrawable(@DrawableRes drawableRes: Int): Drawable? {
        // AppCompatDrawableManager is a restricted AppCompat API, which is why the annotation is
        // there.
        return AppCompatDrawableManager.get().getDrawable(this, drawableRes)
    }

    override fun openTermsLink(title: String?, url: String) {
        // Opens the terms screen with the given title and url.
        TermsOfConditions.Companion(0).start(this, title, url)
    }

    /**
     * Holds the activity so that params is read when the span is tapped, not when it is created.
     */
    private class ParamsLinkSpan(private val activity: BaseSubscriptionActivity) : ClickableSpan() {

        override fun onClick(widget: View) {
            activity.subscriptionsPresenter.onTermsClicked(activity.params.url)
        }
    }

    /**
     * The keys that starters use to pass this screen's extras.
     */
    companion object {
        /** The screen's look, a [Params]. */
        const val EXTRA_PARAMS = "com.dradario.subscriptions.ui.EXTRA_PARAMS"

        /** Where the screen was opened from. */
        const val EXTRA_SOURCE = "com.dradario.subscriptions.ui.EXTRA_SOURCE"
    }
}
