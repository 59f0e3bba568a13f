/*
 * Chooses and shows a consent dialog for an activity: a custom dialog class in the arguments wins,
 * otherwise the dialog type picks the GDPR or CCPA dialog, and any other type shows nothing. The
 * chosen dialog gets the arguments as its Bundle, which the lazy properties read back, so they
 * only work after the fragment has arguments and a context. Creating a dialog records in settings
 * that a dialog was shown.
 */
package com.dradario.gdpr.android.dialog

import android.os.Bundle
import android.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import consent.ConsentDialogArgs
import consent.dialog.CcpaConsentDialog
import consent.dialog.GdprConsentDialog
import gdpr.consent.DialogMode
import gdpr.consent.DialogType
import gdpr.GdprSettings

abstract class ConsentDialog : DialogFragment() {

    protected val consentArguments: ConsentDialogArgs by lazy {
        ConsentDialogArgs.fromBundle(requireArguments())
    }

    private val helper: GdprSettings by lazy {
        GdprSettings(requireContext())
    }

    /**
     * Applies the theme resource from the arguments, so it needs the Bundle that show sets.
     */
    protected val themeWrapper: ContextThemeWrapper by lazy {
        ContextThemeWrapper(requireContext(), consentArguments.themeResId)
    }

    private fun helper() = helper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation, including recreation after a configuration change.
        helper().setGdprDialogShown(true)
    }

    abstract val dialogTag: String

    companion object {
        fun show(fragmentActivity: FragmentActivity, arguments: ConsentDialogArgs) {
            val dialog: ConsentDialog? = (arguments.customDialogParams?.run {
                // Throws if the class has no accessible no-argument constructor or does not extend
                // ConsentDialog.
                customDialogClass.newInstance() as ConsentDialog
            } ?: when (arguments.dialogType) {
                DialogType.GDPR -> GdprConsentDialog()
                DialogType.CCPA -> CcpaConsentDialog()
                else -> null
            })?.apply { this.arguments = arguments.toBundle() }

            if (dialog == null) return

            // Only LIGHT mode allows dismissing by back press or an outside tap; other modes block
            // it.
            dialog.isCancelable = arguments.accessMode == DialogMode.LIGHT

            // Show the dialog once the activity is resumed, then stop observing
            fragmentActivity.lifecycle.addObserver(
                object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    fun onResume() {
                        dialog.show(fragmentActivity.supportFragmentManager, dialog.dialogTag)
                        fragmentActivity.lifecycle.removeObserver(this)
                    }
                }
            )
        }
    }
}
