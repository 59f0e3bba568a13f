/*
 * Phone variant of the game screen: it starts free guitar mode with a PhoneGameManager, marks the
 * device as not a tablet, and puts a full-width banner ad at the bottom of the root layout.
 */
package com.dradario.guitar.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradario.guitar.AdRequestFactory;
import com.dradario.guitar.BaseActivity;
import com.dradario.guitar.DeviceConfig;
import com.dradario.guitar.GameManager;
import com.dradario.guitar.GameMode;
import com.dradario.guitar.R;
import com.dradario.guitar.ui.state.model.AdPlacement;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class PhoneGameActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startGame(GameMode.GUITAR_FREE, new PhoneGameManager(this));
    }

    @Override
    protected void startGame(GameMode gameMode, GameManager gameManager) {
        // Set before the shared setup so any code it reaches reads the phone value.
        DeviceConfig.isTablet = false;
        super.startGame(gameMode, gameManager);
    }

    @Override
    protected void setupAds() {
        adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.admob_publisher_id));
        adView.setId(R.id.adView);

        adView.loadAd(AdRequestFactory.create(AdPlacement.MAIN));

        // This activity is the listener, and onReceiveAd recognises the banner by comparing it
        // with the adView field assigned above.
        adView.setAdListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Kept invisible until onReceiveAd reacts to a loaded ad.
        adView.setVisibility(View.INVISIBLE);

        rootLayout.addView(adView, params);
    }
}
