/*
 * Tablet variant of the game screen: it starts free guitar mode with a TabletGameManager, marks
 * the device as a tablet before the shared setup runs, and puts a full-width banner with a
 * transparent background at the top of the root layout.
 */
package com.dradario.guitar.tablet;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class TabletGameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabletGameManager game = new TabletGameManager(this);
        startGame(GameMode.GUITAR_FREE, game);
    }

    @Override
    @SuppressLint("NewApi")
    protected void startGame(GameMode gameMode, GameManager gameManager) {
        // Set before super.startGame so any code the shared setup reaches reads the tablet value.
        DeviceConfig.isTablet = true;
        super.startGame(gameMode, gameManager);
    }

    @Override
    protected void setupAds() {
        final DisplayMetrics metrics = getResources().getDisplayMetrics();

        if (metrics.widthPixels < metrics.heightPixels) {
            // portrait mode
        }
        adView = new AdView(this, AdSize.BANNER, getResources().getString(R.string.admob_publisher_id));
        // A transparent background lets the game view behind show through wherever the banner
        // leaves space.
        adView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        adView.setId(R.id.adView);

        adView.loadAd(AdRequestFactory.create(AdPlacement.MAIN));

        adView.setAdListener(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Top-aligned, unlike the phone banner, which sits at the bottom.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Hidden until BaseActivity.onReceiveAd handles the loaded ad.
        adView.setVisibility(View.INVISIBLE);

        rootLayout.addView(adView, params);
    }
}
