/*
 * Activity helpers that fetch the connectivity service and show a one-button message dialog.
 */
package ui

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

fun Activity.getConnectivityManager() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

fun Activity.showMessageDialog(
        @StringRes messageId: Int,
        isCancellable: Boolean = true,
        onPositiveClick: () -> Unit = {}) {
    // The dialog is shown at once. OK runs onPositiveClick and then closes the dialog; when
    // cancellable, back or an outside tap closes it without calling the callback.
    AlertDialog.Builder(this)
            .setMessage(getString(messageId))
            .setCancelable(isCancellable)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onPositiveClick()
            }.show()
}
