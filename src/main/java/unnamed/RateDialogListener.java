package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The rating dialog's rate button: closes the dialog, records that the app was rated, so it is not
 * asked again, and opens the app's store page.
 */
public class RateDialogListener implements View.OnClickListener {
    private final BaseLibraryActivity activity;
    private final Dialog dialog;

    public RateDialogListener(BaseLibraryActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        RateManager.getInstance().setRated();
        activity.openUrl(activity.getStoreUrl());
    }
}
