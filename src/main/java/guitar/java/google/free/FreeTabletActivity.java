/*
 * Free Google-platform tablet variant of the main activity. It mirrors the phone variant: it sets
 * global edition settings with the tablet flag on, creates the tablet game, runs a Flurry session
 * from onStart to onStop, and forwards resume, pause and destroy to one FreeAdController. When the
 * view is ready, onViewReady places an AdMob banner across the top and configures the controller
 * with the banner, an interstitial, a reward listener and a config. Ads are disabled when the full
 * version was purchased.
 */
package guitar.java.google.free;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import app.analytics10.AnalyticsTracker;
import com.dradario.guitar.AppSettings;
import com.dradario.guitar.Edition;
import com.dradario.guitar.GuitarGame;
import com.dradario.guitar.MainTabletActivity;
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

public class FreeTabletActivity extends MainTabletActivity {

  // ========================================
  // Fields
  // ========================================

  protected final AdController adController = new FreeAdController(
      new AdController() );

  // ========================================
  // Core
  // ========================================
  
  @Override
  protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
	    FlurryAgent.setLogEvents( true );
	    FlurryAgent.setCaptureUncaughtExceptions( false );
	    // Unlike the phone variant, the Flurry key here is a literal string rather than a string
	    // resource.
	    FlurryAgent.init( this, "YOUR_FLURRY_API_KEY" );
  }
  
  @Override
  protected final void setupView() {
		// The method only defers to the base layout, but being final it stops subclasses from
		// changing it.
		super.setupView();

	}
  
  @Override
  protected void onStart () {
    super.onStart();
    FlurryAgent.onStartSession( this );
  }

  @Override
  protected void onResume () {
    super.onResume();
    if ( adController != null ) {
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
  protected final GuitarGame createGame() {
		// The game instance is bound to this activity.
		return new FreeTabletGame(this);
	}

 

  @Override
  protected final void initSettings () {
    AppSettings.platform = Platform.GOOGLE;
    AppSettings.edition = Edition.FREE;
    // The tablet flag is true here, so shared code reading AppSettings treats this run as a
    // tablet.
    AppSettings.isTablet = true;
  }

  @Override
  protected final void onViewReady () {
    // initializing banner provider
    final AdmobBannerProvider adProvider = 
        new AdmobBannerProvider( this );
    adProvider.setAdUnitId( getString( R.string.admob_publisher_id ) );
    adProvider.setEnabled( true );

    // initializing interstitial provider
    final AdmobInterstitialProvider interstitialProvider = 
        new AdmobInterstitialProvider(this);
    // The interstitial uses its own ad unit id resource, separate from the banner's.
    interstitialProvider.setAdUnitId( getString( R.string.admob_publisher_id_interstitial ) );
    interstitialProvider.setEnabled(true);
    
    // initializing view
    final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
    // On tablets the banner sits at the top of the root layout, full width and only as tall as its
    // content.
    params.addRule( RelativeLayout.ALIGN_PARENT_TOP );
    params.addRule( RelativeLayout.CENTER_HORIZONTAL );
    rootLayout.addView( adProvider.getView(), params );

    // initializing ad controller
    if ( adController != null ) {
      // Ads run only when PurchaseUtils reports no full version; this is checked once, when the
      // view becomes ready.
      adController.setAdsEnabled( !PurchaseUtils.isFullVersion( this 
          ) );
      adController.setBannerProviders( new BannerProvider[] { adProvider 
          } );
      adController.setInterstitialProviders( new InterstitialProvider[] { interstitialProvider 
          } );
      adController.setRewardListener( new RewardListener() {
        @Override
		public void onReward( int rewardAmount ) {
          // Rewards granted through the ad controller go to RewardManager.
          RewardManager.addReward(rewardAmount);
        }
      } );
      adController.setConfig( AdConfig.create() );
      // The cast gives null the static type AnalyticsTracker so it binds to that setTracker
      // signature.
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
