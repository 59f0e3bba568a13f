/*
 * Adapts an InMobi banner to MoPub's custom event banner interface. loadBanner stores MoPub's
 * listener and reads the account and placement ids from the server extras. It then initialises the
 * InMobi SDK once per process and builds and loads a 320 by 50 dp banner, with this object as its
 * listener. The InMobi callbacks report back through the stored listener: load results become
 * onBannerLoaded or onBannerFailed with a mapped MoPub error code, clicks and leaving the app are
 * forwarded, and other events are only logged.
 */
package com.inmobi.showcase;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiAdRequestStatus.StatusCode;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiBanner.AnimationType;
import com.inmobi.ads.InMobiBanner.BannerAdListener;
import com.inmobi.sdk.InMobiSdk;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiBannerCustomEvent extends CustomEventBanner implements BannerAdListener {

    private InMobiBanner imbanner;

    /**
     * Set at the start of loadBanner and used by every forwarding callback; onAdInteraction and
     * onUserLeftApplication rely on it already being set.
     */
    private CustomEventBannerListener mBannerListener;

    private String accountId = "";
    private long placementId = -1;

    private JSONObject serverParams;

    /**
     * Static, so it is shared by every instance in the process; once true, later loads skip
     * InMobiSdk.init.
     */
    private static boolean isAppIntialize = false;

    private static final String TAG = InMobiBannerCustomEvent.class
            .getSimpleName();

    public void onAdDismissed(InMobiBanner banner) {
        Log.v(TAG, "Ad Dismissed");
    }

    public void onAdDisplayed(InMobiBanner banner) {
        Log.v(TAG, "Ad displayed");
    }

    public void onAdInteraction(InMobiBanner banner, Map<Object, Object> params) {
        Log.v(TAG, "Ad interaction");
        mBannerListener.onBannerClicked();
    }

    /**
     * Checks the status code against six known values in turn and reports the first match; for
     * example, REQUEST_INVALID becomes ADAPTER_CONFIGURATION_ERROR. Any other code falls through
     * to UNSPECIFIED. Nothing is reported if no listener has been stored.
     */
    public void onAdLoadFailed(InMobiBanner banner,
                               InMobiAdRequestStatus reqStatus) {
        Log.v(TAG, "Ad failed to load");
        if (mBannerListener != null) {
            if (reqStatus.getStatusCode() == StatusCode.INTERNAL_ERROR) {
                mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                return;
            }
            if (reqStatus.getStatusCode() == StatusCode.REQUEST_INVALID) {
                mBannerListener.onBannerFailed(
                        MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
            if (reqStatus.getStatusCode() == StatusCode.NETWORK_UNREACHABLE) {
                mBannerListener
                        .onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
                return;
            }
            if (reqStatus.getStatusCode() == StatusCode.NO_FILL) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
                return;
            }
            if (reqStatus.getStatusCode() == StatusCode.REQUEST_TIMED_OUT) {
                mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_TIMEOUT);
                return;
            }
            if (reqStatus.getStatusCode() == StatusCode.SERVER_ERROR) {
                mBannerListener.onBannerFailed(MoPubErrorCode.SERVER_ERROR);
                return;
            }
            mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
        }
    }

    public void onAdLoadSucceeded(InMobiBanner banner) {
        Log.d(TAG, "InMobi banner ad loaded successfully.");
        if (mBannerListener != null) {
            // A null banner is reported as a failure with NETWORK_INVALID_STATE rather than passed
            // to onBannerLoaded.
            if (banner != null) {
                mBannerListener.onBannerLoaded(banner);
            } else {
                mBannerListener
                        .onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
            }
        }
    }

    public void onAdRewardActionCompleted(InMobiBanner banner,
                                          Map<Object, Object> rewards) {
        Log.v(TAG, "Ad rewarded");
    }

    public void onUserLeftApplication(InMobiBanner banner) {
        Log.v(TAG, "User left applicaton");
        mBannerListener.onLeaveApplication();
    }

    @Override
    protected void loadBanner(Context context,
                              CustomEventBannerListener customEventBannerListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {

        mBannerListener = customEventBannerListener;

        // A null or non-Activity context is reported as NO_FILL and nothing is built, because the
        // steps below cast it to Activity.
        if (null == context || !(context instanceof Activity)) {
            Log.w(TAG, "Context not an Activity. Returning error!");
            mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
            return;
        }

        Activity activity = (Activity) context;

        // If "accountid" or "placementid" is missing or of the wrong type, the exception is
        // logged, the load is reported to MoPub as ADAPTER_CONFIGURATION_ERROR and nothing is
        // loaded.
        try {
            serverParams = new JSONObject(serverExtras);

            accountId = serverParams.getString("accountid");
            placementId = serverParams.getLong("placementid");

            Log.d(TAG, String.valueOf(placementId));
            Log.d(TAG, accountId);
        } catch (JSONException e1) {
            e1.printStackTrace();
            mBannerListener.onBannerFailed(
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        if (!isAppIntialize) {
            try {
                InMobiSdk.init(activity, accountId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is set even if init threw, so a failed init is not retried by later loads.
            isAppIntialize = true;
        }

        imbanner = new InMobiBanner(activity, placementId);
        imbanner.setListener(this);
        imbanner.setEnableAutoRefresh(false);
        imbanner.setAnimationType(AnimationType.ANIMATION_OFF);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Two fixed key/value extras are attached to the ad request before it is sent.
        Map<String, String> map = new HashMap<String, String>();
        map.put("tp", "c_mopub");
        map.put("tp-ver", "4.20.0");
        imbanner.setExtras(map);

        // Converts 320 by 50 density-independent pixels to physical pixels with the display
        // density; for example, density 2.0 gives 640 by 100 and density 1.5 gives 480 by 75.
        imbanner.setLayoutParams(new LinearLayout.LayoutParams(
                Math.round(320 * dm.density), Math.round(50 * dm.density)));

        // Results arrive asynchronously through the listener callbacks above, not as a return
        // value.
        imbanner.load();
    }

    @Override
    protected void onInvalidate() {
    }
}
