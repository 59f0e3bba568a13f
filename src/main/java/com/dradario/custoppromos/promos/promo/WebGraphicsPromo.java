/*
 * Shows the promo by launching WebGraphicsActivity for a result, passing the config's resource URL
 * and HTML as extras.
 */
package com.dradario.custoppromos.promos.promo;

import android.app.Activity;
import android.content.Intent;

import com.dradario.custoppromos.promos.activities.WebGraphicsActivity;
import com.dradario.custoppromos.promos.config.WebGraphicsPromoConfig;

/**
 * The type Web graphics promo.
 */
public class WebGraphicsPromo extends BasePromo<WebGraphicsPromoConfig> {

    /**
     * Request code for startActivityForResult; the launching activity sees this value in its
     * result callback.
     */
    private static final int SHOW_GRAPHICS_CODE = 90;

    /**
     * Instantiates a new Web graphics promo.
     *
     * @param config the config
     */
    public WebGraphicsPromo(WebGraphicsPromoConfig config) {
        super(config);
    }

    @Override
    protected void handleShow(Activity activity, int promoIndex) {
        // The activity passed in is both the context of the Intent and the one that receives the
        // result.
        Intent intent = new Intent(activity, WebGraphicsActivity.class);
        intent.putExtra(WebGraphicsActivity.URL_KEY, config.getResUrl());
        intent.putExtra(WebGraphicsActivity.HTML_KEY, config.getResHtml());
        activity.startActivityForResult(intent, SHOW_GRAPHICS_CODE);
    }
}
