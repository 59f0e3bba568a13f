package unnamed;

import android.content.DialogInterface;

import com.dradario.guitar.BaseLibraryActivity;

/**
 * The plain rating dialog's rate button (menu screen): records that the app was rated and opens the
 * app's store page.
 */
public class RateNormalListener implements DialogInterface.OnClickListener {
    private final BaseLibraryActivity activity;

    public RateNormalListener(BaseLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateManager.getInstance().setRated();
        activity.openUrl(activity.getStoreUrl());
    }
}
