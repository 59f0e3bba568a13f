package unnamed;

import android.app.Dialog;
import android.view.View;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The paid version promo dialog's button: closes the dialog and opens the promoted app's store page.
 */
public class PromoRateDialogListener implements View.OnClickListener {
    private final BaseLibraryActivity activity;
    private final Dialog dialog;
    private final String url;

    public PromoRateDialogListener(BaseLibraryActivity activity, Dialog dialog, String url) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.openUrl(url);
    }
}
