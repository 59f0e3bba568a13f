/*
 * Adds ad handling to the guitar activity. onCreate builds the manager through the subclass's
 * createAdsManager, gives it an AdsProvider for the game, resets it and hands it to the lazily
 * built helper, then registers one interstitial with the app's promo controller. The lifecycle
 * callbacks forward resume, pause, stop (as reset) and destroy to the manager whenever it exists.
 * showAds shows the manager's ads and arms a one-shot interstitial for the next onResume.
 * onActivityResult handles two request codes: an engagement result schedules a reload and relays
 * its status to the AdListener, and an interstitial result drops the manager's listener and shows
 * the interstitial.
 */
package com.dradario.guitar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dradario.custompromos.promos.promo.PromoType;
import com.dradario.ads.AdListener;
import com.dradario.guitar.activity.GuitarActivity;
import com.dradario.guitar.ads.AdsManager;
import com.dradario.guitar.ads.AdsProvider;
import com.dradario.guitar.ads.InterstitialAd;
import com.dradario.guitar.screens.GuitarScreen;

@SuppressWarnings("WeakerAccess")
public abstract class FreeGuitarActivity extends GuitarActivity {

    /**
     * onActivityResult compares incoming request codes with these two values, so whatever starts
     * those screens must use exactly 667 or 668.
     */
    protected static final int REQUEST_CODE_ADS_ENGAGEMENT = 667;
    protected static final int REQUEST_CODE_ADS_INTERSTITIAL = 668;

    protected AdsManager adsManager;
    private AdsHelper adsHelper;
    protected InterstitialAd interstitialAd;
    protected AdListener adListener;
    /**
     * Set by showAds and read once by onResume, which shows the interstitial and clears it, so one
     * showAds call gives at most one interstitial.
     */
    private boolean showAdsOnResume;
    /**
     * Loads rather than shows ads; onActivityResult posts it with a 1000 ms delay after an
     * engagement result.
     */
    protected Runnable showAdsTask = new Runnable() {
        @Override
        public void run() {
            adsManager.load();
        }
    };
    /**
     * Bound to the main looper, so reloadAds can be called from any thread and load still runs on
     * the main thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Built on first call and then reused; onCreate calls this, so the helper exists before any
     * later caller needs it.
     */
    protected final AdsHelperBase getAdsHelper() {
        if (adsHelper == null) {
            adsHelper = new AdsHelper(this);
        }

        return adsHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createAdsManager must return a non-null manager here, because setProvider and reset are
        // called on it without a check.
        adsManager = createAdsManager();
        adsManager.setProvider(new AdsProvider(getGame()));
        adsManager.reset();
        getAdsHelper().setAdsManager(adsManager);

        // Guards against building and registering a second interstitial for this activity
        // instance.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            Context context = this;
            ((RealGuitarApplication) context.getApplicationContext()).getConfigHelperWrapper().getPromoController()
                    .registerPromo(PromoType.INTERSTITIAL, interstitialAd);
        }
    }

    protected abstract AdsManager createAdsManager();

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; any other result leaves ads unloaded and the listener
        // uncalled.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADS_ENGAGEMENT: {
                    gameContainer.postDelayed(showAdsTask, 1000);

                    if (adListener != null) {
                        // The status is read now, but the listener is called later through
                        // postRunnable; values other than the three cases call nothing.
                        final String statusEngagement =  data.getStringExtra("ENGAGEMENT_STATUS");

                        postRunnable(new Runnable() {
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
                    // Clears the manager's listener before the interstitial is shown.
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

        // Resetting on stop puts the manager back in the state onCreate left it in.
        if (adsManager != null) {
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

    /**
     * Does nothing before onCreate has set the manager; otherwise the game's current screen must
     * be a GuitarScreen, since the cast is unchecked.
     */
    public final void showAds() {
        if (adsManager != null) {
            ((GuitarScreen) getGame().getScreen()).prepareForAds();

            adsManager.show(this);
            showAdsOnResume = true;
        }
    }

    public final boolean isAdsLoaded() {
        return adsManager != null && adsManager.isLoaded();
    }

    public final void reloadAds() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adsManager != null) {
                    adsManager.load();
                }
            }
        });


    }

    /**
     * Unlike the other public methods, this uses adsManager without a null check, so it may only
     * be called after onCreate.
     */
    public final void setAdListener(AdListener adListener) {
        this.adListener = adListener;
        adsManager.setActivity(this);
    }
}
