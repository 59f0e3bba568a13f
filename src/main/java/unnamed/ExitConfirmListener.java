package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The exit dialog's yes button: closes the dialog and leaves the activity.
 */
public class ExitConfirmListener implements View.OnClickListener {
    private final BaseLibraryActivity activity;
    private final Dialog dialog;

    public ExitConfirmListener(BaseLibraryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
