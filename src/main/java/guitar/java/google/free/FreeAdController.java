/*
 * Delegating AdController for the free edition: every overridden method passes its arguments on to
 * the wrapped controller and returns that controller's result, keeping no state of its own. The
 * overridden calls therefore behave as the wrapped controller does, while any AdController members
 * not overridden here run on this object's own inherited state.
 */
package guitar.java.google.free;

import com.dradario.lib.ads.AdController;
import com.dradario.lib.ads.providers.BannerProvider;
import com.dradario.lib.ads.providers.InterstitialProvider;
import com.dradario.lib.ads.providers.RewardListener;

import app.analytics10.AnalyticsTracker;

/**
 * The free edition's ad controller: every call goes on to the controller it wraps.
 */
final class FreeAdController extends AdController {
    /**
     * The controller that every call goes to; it is set once in the constructor and never
     * replaced.
     */
    private final AdController controller;

    /**
     * There is no null check here, so a null controller only fails at the first delegated call.
     */
    FreeAdController(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void setAdsEnabled(boolean enabled) {
        controller.setAdsEnabled(enabled);
    }

    @Override
    public boolean isAdsEnabled() {
        return controller.isAdsEnabled();
    }

    @Override
    public void setBannerProviders(BannerProvider[] providers) {
        controller.setBannerProviders(providers);
    }

    @Override
    public BannerProvider[] getBannerProviders() {
        return controller.getBannerProviders();
    }

    @Override
    public void setInterstitialProviders(InterstitialProvider[] providers) {
        controller.setInterstitialProviders(providers);
    }

    @Override
    public void setRewardListener(RewardListener listener) {
        controller.setRewardListener(listener);
    }

    @Override
    public RewardListener getRewardListener() {
        return controller.getRewardListener();
    }

    @Override
    public void setConfig(Object config) {
        controller.setConfig(config);
    }

    @Override
    public void setTracker(AnalyticsTracker tracker) {
        controller.setTracker(tracker);
    }

    @Override
    public void onResume() {
        controller.onResume();
    }

    @Override
    public void onPause() {
        controller.onPause();
    }

    @Override
    public void onDestroy() {
        controller.onDestroy();
    }
}
