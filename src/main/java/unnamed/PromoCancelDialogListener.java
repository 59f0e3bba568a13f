package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The paid version promo dialog's cancel button: closes the dialog.
 */
public class PromoCancelDialogListener implements View.OnClickListener {
    private final Dialog dialog;

    public PromoCancelDialogListener(BaseLibraryActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
