package com.dradario.custoppromos.promos.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradario.custoppromos.ConfigManager;
import com.dradario.custoppromos.promos.activities.InAppPromoActivity;
import com.dradario.custoppromos.promos.cache.Precache;
import com.dradario.custoppromos.promos.config.GraphicsPromoConfig;
import com.dradario.custoppromos.promos.config.InAppPromoConfig;

/**
 * Promo displays in app banner. It could be closed after delay
 */
public class InAppPromo extends GraphicsPromo {
    /** The config. */
    private InAppPromoConfig config;

    /**
     * Instantiates a new In app promo.
     *
     * @param config       the config
     * @param precache          the precache
     * @param currentOrientation the current orientation
     */
    public InAppPromo(
            InAppPromoConfig config,
            Precache precache,
            ConfigManager.PromoOrientation currentOrientation
    ) {
        super(config, precache, currentOrientation);
        // Kept as the narrower type, so createIntent can read the in-app fields without a cast.
        this.config = config;
    }

    @Override
    protected Intent createIntent(GraphicsPromoConfig config, Activity activity) {
        // Only the base intent's extras carry over to the new InAppPromoActivity intent, not its
        // target or flags. This assumes the base intent has extras, because getExtras returns null
        // when there are none.
        Bundle extras = super.createIntent(config, activity).getExtras();
        extras.putDouble(InAppPromoActivity.CLOSE_TIME_KEY, this.config.getCloseTime());
        extras.putInt(InAppPromoActivity.TOUCH_AREA_KEY, this.config.getTouchArea());
        extras.putBoolean(InAppPromoActivity.IS_CLOSE_ICON_FILLED_KEY, this.config.isCloseIconFilled());
        extras.putInt(InAppPromoActivity.CLOSE_ICON_SIZE_KEY, this.config.getCloseIconSize());
        Intent intent = new Intent(activity, InAppPromoActivity.class);
        intent.putExtras(extras);
        return intent;
    }
}
