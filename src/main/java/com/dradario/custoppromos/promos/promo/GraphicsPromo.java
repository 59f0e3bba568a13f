/*
 * Graphics promo that shows a precached image in GraphicsActivity and maps that activity's result
 * back into promo events. show does nothing unless the image is already cached. The impression
 * then reaches handleShow, which registers a result listener when the activity supports it and
 * starts GraphicsActivity for result. The returned action code chooses between a remove-ads event,
 * a cancel and a click.
 */
package com.dradario.custoppromos.promos.promo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.dradario.custoppromos.ConfigManager;
import com.dradario.custoppromos.Counter;
import com.dradario.custoppromos.compat.ActivityResultHandler;
import com.dradario.custoppromos.promos.activities.GraphicsActivity;
import com.dradario.custoppromos.promos.cache.Precache;
import com.dradario.custoppromos.promos.config.GraphicsPromoConfig;

import java.util.ArrayList;

public class GraphicsPromo extends RotatorPromo<GraphicsPromoConfig> {


    public GraphicsPromo(GraphicsPromoConfig config, Precache cache, ConfigManager.PromoOrientation orientation) {
        super(config);
        mPrecache = cache;
        mOrientation = orientation;
    }

    /**
     * Configured portrait or landscape follows the sensor within that orientation, while any other
     * setting locks the activity's current orientation.
     */
    protected int getOrientation(Activity activity) {

        switch (mOrientation) {
            case PORTRAIT:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            case LANDSCAPE:
                return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            default:
                return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    private Precache mPrecache;
    private ConfigManager.PromoOrientation mOrientation;

    protected static final int SHOW_GRAPHICS_CODE = 90;


    protected Intent createIntent(GraphicsPromoConfig aPromo, Activity activity) {
        Intent i = new Intent(activity, GraphicsActivity.class);
        i.putExtra(GraphicsActivity.IMAGE_KEY, aPromo.getImageUrl());
        i.putExtra(GraphicsActivity.URL_KEY, aPromo.getUrl());
        i.putExtra(GraphicsActivity.DEFAULT_ORIENTATION_KEY, getOrientation(activity));
        // Only the values of the analytics map are sent, as a list in the map's iteration order;
        // the keys are dropped.
        ArrayList<String> arrParams = new ArrayList<String>(aPromo.getAnalyticsParams().values());
        i.putStringArrayListExtra(GraphicsActivity.PROMO_PARAMS_KEY, arrParams);

        return i;
    }

    private void startActivity(GraphicsPromoConfig aPromo, Activity activity) {
        activity.startActivityForResult(createIntent(aPromo, activity), GraphicsPromo.SHOW_GRAPHICS_CODE);
    }

    @Override
    public void show(Activity activity, Counter timesShownCnt) {


        // A missing image ends the show here, before the renderer is injected or an impression
        // fires, so the shown counter is left unchanged.
        if (!mPrecache.checkImage(config.getImageUrl())) {
            return;
        }
        super.show(activity, timesShownCnt);
    }

    @Override
    protected void handleShow(final Activity activity, int timesShown) {
        super.handleShow(activity, timesShown);
        // Without an ActivityResultHandler no listener is registered, so the graphics activity's
        // result produces no event; the activity is still started.
        if (activity instanceof ActivityResultHandler) {


            final ActivityResultHandler handler = (ActivityResultHandler) activity;
            handler.setOnActivityResultListener(new ActivityResultHandler.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

                    // a successful result for request 807 counts as a click and keeps the listener
                    if (requestCode == 807 && resultCode == Activity.RESULT_OK) {
                        listeners.onClick(getPromoConfig());
                        return true;
                    }

                    // Other request codes are left to other listeners, and this listener stays
                    // registered.
                    if (requestCode != SHOW_GRAPHICS_CODE) {
                        return false;
                    }

                    // A result without data is not consumed and leaves this listener in place.
                    if (data == null) {
                        return false;
                    }

                    // A missing extra gives -1, which matches no case.
                    final int action = Integer.valueOf(data.getIntExtra(GraphicsActivity.ACTION_KEY, -1));
                    // 146 sends promo_remove_ads with a false flag, 0 cancels and 4541 clicks. Any
                    // other value sends nothing, but the listener is still removed below.
                    // resultCode is not consulted for this request.
                    switch (action) {
                        case 146: {
                            listeners.onEvent(new EventDetails("promo_remove_ads", false, true), getPromoConfig());
                        }
                        break;
                        case 0: {
                            listeners.onCancel(getPromoConfig());
                        }
                        break;
                        case 4541:
                            listeners.onClick(getPromoConfig());
                            break;
                    }

                    handler.setOnActivityResultListener(null);

                    return true;
                }

            });
        }
        Log.d("PromoLib GraphicsPromo", "starting Activity thread id = " + Thread.currentThread().getId());
        startActivity(config, activity);
    }
}
