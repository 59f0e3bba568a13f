package unnamed;

import android.content.DialogInterface;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The plain paid version promo dialog's cancel button (menu screen): closes the dialog.
 */
public class PromoCancelListener implements DialogInterface.OnClickListener {
    public PromoCancelListener(BaseLibraryActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
