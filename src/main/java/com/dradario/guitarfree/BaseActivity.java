/*
 * Adds ads to the shared guitar library activity. onCreate gets the AdManager singleton,
 * initialises it and registers this activity as its listener, and onStart then starts it. The
 * banner adView is looked up and hidden once the game layout loads, gets a fresh request and is
 * shown when the engine is ready, and is hidden when the engine stops. Session events raise a
 * counter kept in preferences that decides when the manager is asked for an interstitial, and
 * loadInterstitial builds that ad. The banner's colour extras follow the RateManager colour
 * scheme.
 */
package com.dradario.guitarfree;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.dradario.guitar.R;
import com.dradario.guitar.RealGuitarLibraryActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.ads.mediation.admob.AdMobAdapterExtras;

import ads.AdType;
import app.attribution3.SessionEvent;

import org.anddev.andengine.engine.GameEngine;
import org.anddev.andengine.engine.Scene;

import unnamed.AdEventListener;
import unnamed.AdManager;
import unnamed.ColorScheme;
import unnamed.InterstitialListener;
import unnamed.Logger;
import unnamed.RateManager;
import unnamed.SoloScene;

public abstract class BaseActivity extends RealGuitarLibraryActivity implements
		AdEventListener {

    /**
     * Set in onCreate, so onStart and onSessionEvent depend on onCreate having run first, which
     * the Android lifecycle ensures.
     */
    protected AdManager adManager;
    /**
     * Null until onGameLoaded finds it in the layout, so every banner method checks for null and
     * does nothing before then.
     */
    protected AdView adView;
    /**
     * Replaced by a new instance on each loadInterstitial call.
     */
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	adManager = AdManager.getInstance();
	adManager.init(this);
	adManager.setListener(this);
    }

    @Override
    protected void onStart() {
	super.onStart();
	adManager.start(this);
    }

    @Override
    public GameEngine getLibraryConfig() {
	return super.getLibraryConfig();
    }

    @Override public void onSessionEvent(SessionEvent event) {
	super.onSessionEvent(event);
	// The counter lives in this activity's private preferences, so the count carries over between
	// launches, and commit writes it at once. It goes up on every event, even in the solo scene.
	// Example: a stored 7 becomes 8, and 8 % 8 is 0, so an interstitial is shown unless a
	// SoloScene is active.
	SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
	int counter = mPrefs.getInt("adbuddiz_counter", 0);
	counter ++;
	SharedPreferences.Editor ed = mPrefs.edit();
	ed.putInt("adbuddiz_counter", counter);
	ed.commit();

    Scene scene = engine.getScene();

    boolean goSolo = scene != null && scene instanceof SoloScene;

	// every 8th event shows an interstitial, except in the solo scene
	if ( goSolo || counter % 8 != 0) {
	    return;
	}
	adManager.showInterstitial();
    }

    @Override
    public void onEngineReady() {
	if (adView != null) {

	    // Loads a new banner request through onGamePaused before the banner is made visible.
	    onGamePaused();
	    adView.setVisibility(View.VISIBLE);
	}
    }

    @Override
    public void onEngineStopped() {
	if (adView != null) {
	    adView.setVisibility(View.GONE);
	}
    }

    @Override
    protected void onGameLoaded() {
	// Looks up the banner view and hides it until onEngineReady shows it.
	adView = (AdView) findViewById(R.id.adView);
	adView.setVisibility(View.GONE);
    }


    @Override
    public void onGamePaused() {
	if (adView != null) {
	    // Each request carries the colour extras from buildAdExtras.
	    AdRequest request = new AdRequest();
	    AdMobAdapterExtras extras = buildAdExtras();
	    request.setNetworkExtras(extras);
	    adView.loadAd(request);
	    adView.refreshDrawableState();
	    adView.invalidate();
	}

    }

    private AdMobAdapterExtras buildAdExtras() {
	// These default colours are kept unless the scheme is BLACK.
	String bgTag = "a56531";
	String textTag = "3e1f11";
	String urlTag = "dec7b5";
	if (RateManager.getInstance().getColorScheme() == ColorScheme.BLACK) {
	    // black
	    bgTag = "343434";
	    textTag = "ffffff";
	    urlTag = "ceb8a7";
	}
	AdMobAdapterExtras extras = new AdMobAdapterExtras().addExtra("color_bg",
		bgTag).addExtra("color_text", textTag).addExtra("color_url", urlTag);
	return extras;
    }

    @Override
    protected String getRatingUrl() {
	return "market://details?id=com.dradario.realguitar";
    }

    @Override
    public String getStoreUrl() {
	return "market://details?id=com.dradario.guitar";
    }

    @Override
    public void loadInterstitial(String tag, AdType type) {
       Logger.log(type.name());
	interstitialAd = new InterstitialAd(this, getResources().getString(R.string.admob_publisher_id_interstitial));	
	AdRequest request = new AdRequest();	
	interstitialAd.loadAd(request);	
	// The listener is attached after loadAd has been called on the new instance.
	interstitialAd.setAdListener(new InterstitialListener(this));
    }

}
