/*
 * Renames a chord set through its list row. The row's edit icon opens a dialog filled in with the
 * set's name. A name that another set already has is refused with an error and a disabled OK
 * button. A free name is written into the set and its row, and then the dialog closes. It runs on
 * a plain Activity under a plain Application, so none of the game's start-up runs.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.chord2.ChordSet
import app.ui.list.SetListAdapter
import com.dradario.guitar.R
import com.dradario.guitar.view.ItemsView
import com.google.android.material.textfield.TextInputLayout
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
    fun renamingASetShowsItsNameAsTextRefusesATakenNameAndRenamesIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sets = listOf(ChordSet().apply { name = "Rock" }, ChordSet().apply { name = "Blues" })
        val adapter = SetListAdapter(activity, null, SetListAdapter.SetLabels("Rename", "Set name", "Delete?"), sets)
        val list = ItemsView(activity).apply { this.adapter = adapter }
        // Rows follow the list order, so row 1 belongs to the Blues set.
        val row = list.getChildAt(1)

        row.findViewById<View>(R.id.editImageView).performClick()
        // ShadowAlertDialog hands back the latest dialog shown, the one the edit icon just opened.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val text = dialog.findViewById<EditText>(R.id.edit_text)
        val ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Blues", text.text.toString())
        assertEquals("Set name", text.hint.toString())

        text.setText("Rock")
        // Rock already names the other set, so OK leaves the dialog open.
        ok.performClick()
        assertEquals("This name is taken", dialog.findViewById<TextInputLayout>(R.id.input_layout).error.toString())
        assertFalse(ok.isEnabled)

        text.setText("Jazz")
        ok.performClick()
        assertEquals("Jazz", sets[1].name)
        assertEquals("Jazz", row.findViewById<TextView>(R.id.setNameTextView).text.toString())
        assertFalse(dialog.isShowing)
    }
}
