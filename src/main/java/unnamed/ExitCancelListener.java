package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The exit dialog's no button: closes the dialog; the activity stays.
 */
public class ExitCancelListener implements View.OnClickListener {
    private final Dialog dialog;

    public ExitCancelListener(BaseLibraryActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
