/*
 * Builds and shows Android dialogs at once: AlertDialogs with one or two buttons and an optional
 * title, and a text-input dialog. Each AlertDialog variant turns off dismissal by touching outside
 * and returns the shown dialog, so the caller can dismiss it. In the two-button variants the same
 * listener receives both buttons and tells them apart by the button argument it is passed.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import input.InputDialog;

import app.ui3.PurchaserInitListener;

public class DialogUtils {

  /**
   * message and positiveButton are string resource ids, not text.
   */
  public static AlertDialog showMessageDialog(Context context, int message, int positiveButton, DialogInterface.OnClickListener listener) {
    final AlertDialog dialog = new AlertDialog
        .Builder(context)
        .setMessage(message)
        .setPositiveButton(positiveButton, listener)
        .show();
    // The builder has no setter for cancelling on an outside touch, so it is set on the dialog
    // after show(). The back key can still cancel the dialog, because setCancelable is never
    // called.
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  public static AlertDialog showTwoButtonDialog(Context context, String message, String positiveText, String negativeText, DialogInterface.OnClickListener listener) {
    final AlertDialog dialog = new AlertDialog
        .Builder(context)
        .setMessage(message)
        .setPositiveButton(positiveText, listener)
        .setNegativeButton(negativeText, listener)
        .show();
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  public static AlertDialog showTitledDialog(Context context, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener listener) {
    final AlertDialog dialog = new AlertDialog
            .Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText, listener)
            .setNegativeButton(negativeText, listener)
            .show();
    dialog.setCanceledOnTouchOutside(false);
    return dialog;
  }

  /**
   * Nothing is returned, so callers cannot dismiss this dialog themselves. message is the
   * prefilled text and defaultResponse the hint, in the order the callers pass them.
   */
  public static void showCustomDialog(Context context, PurchaserInitListener listener,  String title, String message, String defaultResponse) {
    // The PurchaserInitListener is passed to the builder as its validator, and the dialog is shown
    // without being kept.
    InputDialog customDialog = new InputDialog.InputDialogBuilder(context)
            .setTitle(title)
            .setDefaultText(message)
            .setHint(defaultResponse)
            .setValidator(listener)
            .build();
    customDialog.show();
  }
}
