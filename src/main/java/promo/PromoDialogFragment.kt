/*
 * Base for promo dialogs that appear as full-screen fragments with a transparent, title-less
 * window that the user cannot cancel. Subclasses supply the tag, the dependency injection and the
 * content view. onCreateView injects first, then styles the window, then inflates the view.
 * onResume applies full screen again once the window is visible. Results reach the caller through
 * the listener field.
 */
package promo

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.resource.ActivityUtils

abstract class PromoDialogFragment : DialogFragment() {

    /**
     * Callers set this after the fragment is created. When it is null, like or dislike results go
     * nowhere.
     */
    var listener: PromoListener? = null

    open fun showDialog(activity: AppCompatActivity, tag: String) {
        show(activity.supportFragmentManager, tag)
    }

    abstract val promoTag: String

    abstract fun injectDependencies()

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs first so that a subclass's injected fields are ready before its view code uses
        // them.
        injectDependencies()

        // Window features must be requested before content is placed in the window, so this step
        // runs before the view is returned.
        dialog?.apply {
            window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                it.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }

        // Back press and outside touches do not close the dialog, so it has to be dismissed in
        // code.
        isCancelable = false

        return createContentView(inflater, container)
    }

    override fun onResume() {
        super.onResume()

        ActivityUtils.fullScreen(dialog?.window)
    }

    interface PromoListener {
        fun onDismissed()

        fun onLike(dialog: Dialog)

        fun onDontLike(dialog: Dialog)
    }

    companion object {
        /**
         * A new dialog of [dialogClass] with the given arguments and listener.
         */
        fun <T : PromoDialogFragment> create(dialogClass: Class<T>, arguments: Bundle?, listener: PromoListener?): T =
            dialogClass.newInstance().apply {
                // Arguments are set right after instantiation, before the fragment is shown or
                // attached.
                this.arguments = arguments
                this.listener = listener
            }
    }
}
