package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import app.chord2.ChordSet
import com.dradario.guitar.R
import com.google.android.material.textfield.TextInputLayout
import input.ListNameValidator
import localization.AssetLocalizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DialogUtilsTest {

    @Test
    fun aTakenSetNameIsRefusedAndAFreeOneIsSubmitted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val taken = ChordSet().apply { name = "Rock" }
        var submitted: String? = null
        val validator = object : ListNameValidator(listOf(taken), AssetLocalizer(activity)) {
            override fun input(text: String) {
                submitted = text
            }
        }

        DialogUtils.showCustomDialog(activity, validator, "Rename", "Rock", "Set name")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val text = dialog.findViewById<EditText>(R.id.edit_text)
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Rock", text.text.toString())
        assertEquals("Set name", text.hint.toString())

        ok.performClick()
        assertEquals("This name is taken", dialog.findViewById<TextInputLayout>(R.id.input_layout).error.toString())
        assertFalse(ok.isEnabled)

        text.setText("Jazz")
        ok.performClick()
        assertEquals("Jazz", submitted)
        assertFalse(dialog.isShowing)
    }
}
