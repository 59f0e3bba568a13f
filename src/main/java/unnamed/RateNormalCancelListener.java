package unnamed;

import android.content.DialogInterface;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The plain rating dialog's cancel button (menu screen): closes the dialog; the app is asked again later.
 */
public class RateNormalCancelListener implements DialogInterface.OnClickListener {
    public RateNormalCancelListener(BaseLibraryActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
