package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The rating dialog's cancel button: closes the dialog; the app is asked again later.
 */
public class RateDialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public RateDialogCancelListener(BaseLibraryActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
