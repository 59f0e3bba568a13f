/*
 * Dismisses a dialog for the promo callbacks in ChordResultShare.
 */
package app.chords2

import android.app.Dialog

object DismissDialogAction {
    fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }
}
