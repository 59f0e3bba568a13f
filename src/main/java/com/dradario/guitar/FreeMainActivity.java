/*
 * Adds the same ad handling to the main activity as the guitar activity has, with a smaller setup.
 * onCreate only builds the manager through createAdsManager and registers one interstitial with
 * the app's promo controller. showAds asks the current GuitarScreen, if there is one, to prepare,
 * shows the manager's ads and arms a one-shot interstitial for the next onResume. onActivityResult
 * reloads after an engagement and relays its status to the AdListener through
 * Gdx.app.postRunnable, and the lifecycle callbacks forward resume, pause, stop and destroy to the
 * manager.
 */
package com.dradario.guitar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.dradario.custompromos.promos.promo.PromoType;
import com.dradario.engine.screens.GameScreen;
import com.dradario.ads.AdListener;
import com.dradario.guitar.ads.AdsManager;
import com.dradario.guitar.ads.InterstitialAd;
import com.dradario.guitar.screens.GuitarScreen;

@SuppressWarnings("WeakerAccess")
public abstract class FreeMainActivity extends MainActivity {

    /**
     * Must match the request codes used to start the engagement and interstitial screens, or their
     * results are ignored.
     */
    protected static final int REQUEST_CODE_ADS_ENGAGEMENT = 667;
    protected static final int REQUEST_CODE_ADS_INTERSTITIAL = 668;

    protected AdsManager adsManager;
    protected InterstitialAd interstitialAd;
    protected AdListener adListener;
    /**
     * Armed by showAds and consumed once by onResume.
     */
    private boolean showAdsOnResume;
    /**
     * Loads ads; posted on the inherited handler 1000 ms after an engagement result.
     */
    protected Runnable showAdsTask = new Runnable() {
        @Override
        public void run() {
            adsManager.load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike FreeGuitarActivity, no provider, reset or helper is set up here.
        adsManager = createAdsManager();

        // Creates and registers the interstitial only once per activity instance.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            Context context = this;
            ((RealGuitarApplication) context.getApplicationContext()).getConfigHelperWrapper().getPromoController()
                    .registerPromo(PromoType.INTERSTITIAL, interstitialAd);
        }
    }

    protected abstract AdsManager createAdsManager();

    public final void showAds() {
        if (adsManager != null) {
            // Each step is type-checked, so if the listener is not a GuitarGame or its screen is
            // not a GuitarScreen, prepareForAds is skipped and ads are still shown.
            ApplicationListener appListener = Gdx.app.getApplicationListener();
            GameScreen gameScreen = null;
            if (appListener instanceof GuitarGame) {
                gameScreen = ((GuitarGame) appListener).getScreen();
            }
            if (gameScreen instanceof GuitarScreen) {
                ((GuitarScreen) gameScreen).prepareForAds();
            }

            adsManager.show(this);
            showAdsOnResume = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adsManager != null) {
            adsManager.resume(this);
        }

        if (showAdsOnResume) {
            interstitialAd.show();
            showAdsOnResume = false;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored for both request codes.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADS_ENGAGEMENT: {
                    handler.postDelayed(showAdsTask, 1000);

                    if (adListener != null) {
                        final String statusEngagement =  data.getStringExtra("ENGAGEMENT_STATUS");

                        // The status is captured now; the switch runs later on whatever thread
                        // Gdx.app runs posted runnables, and unknown values call nothing.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                switch (statusEngagement) {
                                    case "CLOSE_FINISHED":
                                        adListener.onFinished();
                                        break;
                                    case "CLOSE_ABORTED":
                                        adListener.onAborted();
                                        break;
                                    case "ERROR":
                                        adListener.onError();
                                        break;
                                }
                            }
                        });
                    }
                    break;
                }
                case REQUEST_CODE_ADS_INTERSTITIAL: {
                    // Drops the manager's listener before the interstitial is shown.
                    adsManager.setListener(null);
                    interstitialAd.show();
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adsManager != null) {
            adsManager.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (adsManager != null) {
            // Reset on every stop, so each return to the foreground starts from a reset manager.
            adsManager.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adsManager != null) {
            adsManager.destroy();
        }
    }
}
