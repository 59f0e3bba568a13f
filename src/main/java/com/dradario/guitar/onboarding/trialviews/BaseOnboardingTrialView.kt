/*
 * Base trial onboarding view that builds point rows, adapts the layout to an optional trial toggle
 * and drives show/hide animations from a page stream. While the view is attached, it subscribes to
 * detectTrialPageObservable. A value of true calls the subclass's animateIn, and false calls
 * setInitialState. Detaching clears the subscription. detectTrialPageObservable must be assigned
 * before attachment, or attaching throws. Each point view records its generated id in viewIds,
 * which subclasses use to hide and animate the points.
 */
package com.dradario.guitar.onboarding.trialviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import billing5.Product
import app.onboarding.AttributionListener
import com.dradario.guitar.R
import com.dradario.guitar.onboarding.OnboardingView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.Observable

abstract class BaseOnboardingTrialView(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : OnboardingView(context, attrs, defStyleAttr) {

    companion object

    /**
     * Stores the flag that subclass animations read, shows or removes the toggle, and anchors the
     * bottom of the points container to position_guideline when enabled or btn_top_guideline when
     * not.
     */
    fun applyTrialSwitch(trialSwitchEnabled: Boolean) {
        this.trialSwitchEnabled = trialSwitchEnabled

        findViewById<View>(R.id.toggle_container).visibility = if (trialSwitchEnabled) View.VISIBLE else View.GONE
        val guidelineId = if (trialSwitchEnabled) {
            R.id.position_guideline
        } else {
            R.id.btn_top_guideline
        }
        // Assigning layoutParams back, rather than only mutating them, makes the view request a
        // new layout.
        findViewById<ViewGroup>(R.id.ll_container).layoutParams =
                (findViewById<ViewGroup>(R.id.ll_container).layoutParams as ConstraintLayout.LayoutParams).apply {
                    bottomToTop = guidelineId
                }

    }

    var trialSwitchEnabled: Boolean = false

    abstract fun setInitialState()

    abstract fun animateIn()

    var animationDelay = 0L

    lateinit var detectTrialPageObservable: Observable<Boolean>

    private var closeListener: AttributionListener? = null

    protected val closeCallback: AttributionListener?
        get() = closeListener

    fun setCloseCallback(delegateCloseClickedListener: AttributionListener) {
        closeListener = delegateCloseClickedListener
    }

    /**
     * Holds point view ids in creation order; because each point is inserted at index 0, this is
     * the reverse of their on-screen order.
     */
    val viewIds: LinkedHashSet<Int> = LinkedHashSet()

    /**
     * Each call generates a fresh view id and registers it in viewIds before the row is styled.
     */
    private fun createPointView(pointText: String) = TextView(context).apply {
        val viewId = View.generateViewId()
        viewIds += viewId
        id = viewId
        text = pointText
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.onboarding_new_descr_text_size))
        setTextColor(ContextCompat.getColor(context, R.color.white))
        setTypeface(typeface, Typeface.NORMAL)
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mediator, 0, 0, 0)
        compoundDrawablePadding = context.resources.getDimension(R.dimen.mediator_onboarding_pd).toInt()
    }

    abstract fun showConditions(
            priceText: String,
            product: Product,
            isIntroOffer: Boolean,
            boldPrice: Boolean
    )

    /**
     * Every row goes in at index 0, so possibilities [A, B] with point F end up as B, A, F from
     * the top; an empty familyLibraryPoint adds no bold row, and repeated calls add duplicate
     * rows.
     */
    fun addPoints(possibilities: List<String>, familyLibraryPoint: String) {

        if (familyLibraryPoint.isNotEmpty()) {
            findViewById<ViewGroup>(R.id.ll_container).addView(
                    createPointView(familyLibraryPoint).apply { setTypeface(null, Typeface.BOLD) },
                    0
            )
        }

        for (changeLine in possibilities) {
            findViewById<ViewGroup>(R.id.ll_container).addView(
                    createPointView(changeLine),
                    0
            )
        }
    }

    private val disposables = CompositeDisposable()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The subscription is kept in disposables so detaching can drop it; each new attach
        // subscribes again.
        disposables += detectTrialPageObservable.subscribe {
            onTrialPageChanged(it)
        }
    }

    private fun onTrialPageChanged(it: Boolean) {
        if (it) {
            animateIn()
        } else {
            setInitialState()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unlike dispose, clear leaves the container reusable, so a later attach can add a fresh
        // subscription.
        disposables.clear()
    }

    fun setInitDelay(delay: Long) {
        animationDelay = delay
    }
}
