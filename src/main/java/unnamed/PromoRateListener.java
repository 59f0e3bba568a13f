package unnamed;

import android.content.DialogInterface;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The plain paid version promo dialog's button (menu screen): opens the promoted app's store page.
 */
public class PromoRateListener implements DialogInterface.OnClickListener {
    private final BaseLibraryActivity activity;
    private final String url;

    public PromoRateListener(BaseLibraryActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openUrl(url);
    }
}
