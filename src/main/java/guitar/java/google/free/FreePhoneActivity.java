/*
 * Free Google-platform phone variant of the main activity: it sets the global edition settings,
 * creates the phone game, runs a Flurry analytics session, and shows AdMob ads. One ad controller,
 * a FreeAdController wrapping a plain AdController, is built with the activity and receives
 * resume, pause and destroy. Once the base class reports the view ready, onViewReady creates a
 * banner pinned to the bottom and an interstitial, and hands both to the controller with a reward
 * listener and config. Ads stay off when the full version has been bought.
 */
package guitar.java.google.free;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import app.analytics10.AnalyticsTracker;
import com.dradario.guitar.AppSettings;
import com.dradario.guitar.Edition;
import com.dradario.guitar.GuitarGame;
import com.dradario.guitar.MainPhoneActivity;
import com.dradario.guitar.Platform;
import com.dradario.guitar.PurchaseUtils;
import com.dradario.guitar.R;
import com.dradario.guitar.reward.RewardManager;
import com.dradario.lib.ads.AdController;
import com.dradario.lib.ads.providers.BannerProvider;
import com.dradario.lib.ads.providers.InterstitialProvider;
import com.dradario.lib.ads.providers.RewardListener;
import com.dradario.lib.ads.providers.admob.AdmobBannerProvider;
import com.dradario.lib.ads.providers.admob.AdmobInterstitialProvider;

public class FreePhoneActivity extends MainPhoneActivity {

  // ========================================
  // Fields
  // ========================================

  protected final AdController adController = new FreeAdController(
      new AdController() );

  // ========================================
  // Core
  // ========================================

  @Override
  protected final GuitarGame createGame () {
    // The game instance is bound to this activity.
    return new FreePhoneGame(this);
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Flurry options are set before init so that they apply to the session started in onStart.
    FlurryAgent.setLogEvents( true );
    FlurryAgent.setCaptureUncaughtExceptions( false );
    FlurryAgent.init( this, getString( R.string.flurry_id ) );
  }

  @Override
  protected void onStart () {
    super.onStart();
    // The session is paired with onEndSession in onStop, so each visible period of the activity
    // counts as one session.
    FlurryAgent.onStartSession( this );
  }

  @Override
  protected void onResume () {
    super.onResume();
    if ( adController != null ) {
      // The controller is resumed after the activity, and in onPause and onDestroy it follows the
      // activity's own callbacks.
      adController.onResume();
    }
  }

  @Override
  protected void onPause () {
    super.onPause();
    if ( adController != null ) {
      adController.onPause();
    }
  }

  @Override
  protected void onStop () {
    super.onStop();
    FlurryAgent.onEndSession( this );
  }

  @Override
  protected void onDestroy () {
    super.onDestroy();
    if ( adController != null ) {
      adController.onDestroy();
    }
  }

  @Override
  protected final void initSettings () {
    // These are static fields shared by the whole app; this activity fixes them to Google, free
    // and phone.
    AppSettings.platform = Platform.GOOGLE;
    AppSettings.edition = Edition.FREE;
    AppSettings.isTablet = false;
  }

  @Override
  protected final void setupView () {
    super.setupView();
  }

  @Override
  protected final void onViewReady () {
    // initializing banner provider
    final AdmobBannerProvider adProvider = 
        new AdmobBannerProvider( this );
    // The ad unit id comes from a string resource and is set before the provider is enabled.
    adProvider.setAdUnitId( getString( R.string.admob_publisher_id ) );
    adProvider.setEnabled( true );

    // initializing interstitial provider
    final AdmobInterstitialProvider interstitialProvider = 
        new AdmobInterstitialProvider(this);
    interstitialProvider.setAdUnitId( getString( R.string.admob_publisher_id_interstitial ) );
    interstitialProvider.setEnabled(true);
    
    // initializing view
    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    // The banner spans the full width at the bottom of the root layout and is only as tall as its
    // content.
    params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
    params.addRule( RelativeLayout.CENTER_HORIZONTAL );
    rootLayout.addView( adProvider.getView(), params );
    // Registering the banner lets it receive the activity lifecycle callbacks from the base class.
    addLifecycleListener( adProvider );

    // initializing ad controller
    if ( adController != null ) {
      // Ads are enabled only when PurchaseUtils reports no full version; this is checked once,
      // when the view becomes ready.
      adController.setAdsEnabled( !PurchaseUtils.isFullVersion( this 
          ) );
      adController.setBannerProviders( new BannerProvider[] { adProvider 
          } );
      adController.setInterstitialProviders( new InterstitialProvider[] { interstitialProvider 
          } );
      adController.setRewardListener( new RewardListener() {
        @Override
		public void onReward( int rewardAmount ) {
          // Each reward amount from the ad controller is added to the game's rewards through
          // RewardManager.
          RewardManager.addReward(rewardAmount);
        }
      } );
      adController.setConfig( AdConfig.create() );
      // Casting null gives it the static type AnalyticsTracker, which fixes the setTracker
      // signature it binds to.
      adController.setTracker((AnalyticsTracker) null);
    }
  }

  // ========================================
  // Getters and setters
  // ========================================

  public final AdController getAdController () {
    return adController;
  }
}
