/*
 * Base of the yes/no promo pop-ups. Subclasses give the message and may change the button texts or
 * add a yes action. A Listener set through setCallbacks hears the outcome. The show helper builds
 * a subclass by reflection from its context constructor, wraps the nullable lambdas in an Actions
 * listener and shows the pop-up. The reified overload passes the class and no dismiss action.
 */
package com.dradario.promo.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.dradario.guitar.R

/**
 * A promo pop-up of the older screens: a message with a yes and a no button. Each button tells
 * the listener, then closes the pop-up; backing out of it tells onCancel.
 */
abstract class PromoDialog(context: Context) : Dialog(context) {

    interface Listener {
        fun onPositive(dialog: Dialog)
        fun onNegative(dialog: Dialog)
        fun onCancel()
    }

    /**
     * This is null until setCallbacks is called. Without a listener the buttons still run
     * onPositiveClicked and close the pop-up.
     */
    private var listener: Listener? = null

    fun setCallbacks(listener: Listener) {
        this.listener = listener
    }

    protected abstract val message: CharSequence

    protected open val positiveText: CharSequence get() = context.getString(R.string.promo_ask_again_yes)

    protected open val negativeText: CharSequence get() = context.getString(R.string.promo_ask_again_no)

    protected open fun onPositiveClicked() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The views exist only once the layout is set, so the subclass getters are read here, once
        // per creation.
        setContentView(R.layout.dialog_ask_again_new)
        findViewById<TextView>(R.id.tv_description).text = message
        findViewById<Button>(R.id.btn_yes).apply {
            text = positiveText
            setOnClickListener(::onYesClicked)
        }
        findViewById<Button>(R.id.btn_no).apply {
            text = negativeText
            setOnClickListener(::onNoClicked)
        }
        // Only backing out reaches onCancel. The yes and no paths call dismiss rather than cancel,
        // so they never trigger it.
        setOnCancelListener { listener?.onCancel() }
    }

    private fun onYesClicked(view: View) {
        // The subclass action runs first, then the listener, and dismiss comes last, so both see
        // the pop-up still open.
        onPositiveClicked()
        listener?.onPositive(this)
        dismiss()
    }

    private fun onNoClicked(view: View) {
        listener?.onNegative(this)
        dismiss()
    }

    /**
     * Calls the given actions; a null action does nothing.
     */
    private class Actions(
        private val positive: ((Dialog) -> Unit)?,
        private val negative: ((Dialog) -> Unit)?,
        private val cancel: (() -> Unit)?
    ) : Listener {
        override fun onPositive(dialog: Dialog) {
            positive?.invoke(dialog)
        }

        override fun onNegative(dialog: Dialog) {
            negative?.invoke(dialog)
        }

        override fun onCancel() {
            cancel?.invoke()
        }
    }

    companion object {
        /**
         * Shows a new pop-up of [dialogClass] (its constructor takes the context) over [activity];
         * [onDismiss] runs whenever it goes away.
         */
        @JvmStatic
        fun <T : PromoDialog> show(
            activity: Activity,
            dialogClass: Class<T>,
            onPositive: ((Dialog) -> Unit)?,
            onNegative: ((Dialog) -> Unit)?,
            onCancel: (() -> Unit)?,
            onDismiss: (() -> Unit)?
        ): T = dialogClass.getConstructor(Context::class.java).newInstance(activity).apply {
            // A subclass without a public constructor taking a Context makes getConstructor throw.
            // A non-null onDismiss runs after yes, no and cancel alike, since cancelling also
            // dismisses.
            setCallbacks(Actions(onPositive, onNegative, onCancel))
            if (onDismiss != null) setOnDismissListener { onDismiss() }
            show()
        }

        /**
         * Kotlin callers pick the class by type argument, for example
         * show<AskAgainDialog>(activity, onPositive = { ... }). This overload never sets a dismiss
         * action.
         */
        inline fun <reified T : PromoDialog> show(
            activity: Activity,
            noinline onPositive: ((Dialog) -> Unit)? = null,
            noinline onNegative: ((Dialog) -> Unit)? = null,
            noinline onCancel: (() -> Unit)? = null
        ): T = show(activity, T::class.java, onPositive, onNegative, onCancel, null)
    }
}
