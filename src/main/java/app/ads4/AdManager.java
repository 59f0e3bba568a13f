/*
 * Splits ad work between two delegate managers: banner ads go to one and every other ad type goes
 * to the other, while this manager's superclass also receives every added ad and listener. Load,
 * show and banner refresh calls are ignored until init has configured the superclass and both
 * delegates. Each delegate runs load and show calls on the main thread and posts them when they
 * come from another thread, so those calls may finish after the method returns.
 */
package app.ads4;

import ads.AdListener;
import ads.AdType;
import ads.Advertisement;
import ads.AdvtManager;
import ads.BannerAd;
import ads.config.AdConfig;

import analytics4.Analyst;
import app.analytics7.AnalyticsEventTracker;
import ads.AppInfo2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;

public abstract class AdManager extends AdvtManager {

    /**
     * Handles banner ads: it gets banner loads, banner shows, refreshes and the banner size
     * listener.
     */
    private final MainThreadAdDelegate bannerDelegate;
    /**
     * Handles every non-banner ad and load, interstitial and rewarded-video shows, and the
     * listeners added here.
     */
    private final MainThreadAdDelegate interstitialDelegate;
    /**
     * Set by init after both delegates are configured; until then loadTagged, showTagged and
     * refreshBanner return without doing anything.
     */
    private boolean started = false;

    public AdManager(@NotNull Context context, @NotNull Analyst settings, @NotNull AppInfo2 initializer) {
        super(context, initializer, new AnalyticsEventTracker(settings));
        bannerDelegate = new MainThreadAdDelegate(context, settings, initializer);
        interstitialDelegate = new MainThreadAdDelegate(context, settings, initializer);
    }

    @Override
    public void addAdvt(final Advertisement ad) {
        // Any type other than BANNER goes to the interstitial delegate, so each ad reaches the
        // superclass and exactly one delegate.
        if (ad.getType() == AdType.BANNER) {
            bannerDelegate.addAdvt(ad);
        } else {
            interstitialDelegate.addAdvt(ad);
        }
        super.addAdvt(ad);
    }

    @Override
    public void addListener(@NotNull final AdListener listener) {
        // Listeners are registered with the superclass and the full-screen delegate, not with the
        // banner delegate.
        super.addListener(listener);
        interstitialDelegate.addListener(listener);
    }

    @Override
    public void loadTagged(@NotNull AdType type, @NotNull String unitId, Advertisement.AdParams params) {
        if (!started) {
            return;
        }
        if (AdType.BANNER == type) {
            bannerDelegate.loadTagged(type, unitId, params);
        } else {
            interstitialDelegate.loadTagged(type, unitId, params);
        }
    }

    @Override
    public void init(@NotNull AdConfig config) {
        // started is set last, after the superclass and both delegates hold the config.
        super.init(config);
        bannerDelegate.init(config);
        interstitialDelegate.init(config);
        started = true;
    }

    @Override
    public void refreshBanner() {
        if (!started) {
            return;
        }
        super.refreshBanner();
        bannerDelegate.refreshBanner();
    }

    @Override
    public void removeListener(@NotNull final AdListener listener) {
        super.removeListener(listener);
        interstitialDelegate.removeListener(listener);
    }

    @Override
    public void setBannerSizeListener(BannerAd.SizeListener listener) {
        // Only the banner delegate is given the size listener; the superclass does not receive it
        // here.
        bannerDelegate.setBannerSizeListener(listener);
    }

    @Override
    public void showTagged(AdType type, @NotNull Activity activity, @NotNull String unitId) {
        if (!started) {
            return;
        }
        // Any enum value other than the three handled here falls to default and is ignored.
        switch (type) {
            case BANNER:
                showBanner(activity, unitId);
                break;
            case INTERSTITIAL:
            case REWARDED_VIDEO:
                showFullscreen(type, activity, unitId);
                break;
            default:
                break;
        }
    }

    private void showBanner(Activity activity, String unitId) {
        bannerDelegate.showTagged(AdType.BANNER, activity, unitId);
    }

    private void showFullscreen(AdType type, Activity activity, String unitId) {
        interstitialDelegate.showTagged(type, activity, unitId);
    }

    /**
     * 将加载和展示调用转到主线程执行
     */
    private static class MainThreadAdDelegate extends AdvtManager {
        /**
         * Handler bound to the main looper, used to post calls that arrive on other threads.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private MainThreadAdDelegate(@NotNull Context context, @NotNull Analyst settings, @NotNull AppInfo2 initializer) {
            super(context, initializer, new AnalyticsEventTracker(settings));
        }

        @Override
        public void loadTagged(@NotNull AdType type, @NotNull String unitId, Advertisement.AdParams params) {
            // On the main thread the call runs at once; otherwise it is posted and runs later,
            // after this method has returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.loadTagged(type, unitId, params);
            } else {
                // The posted work calls the superclass method directly, so it does not check the
                // thread again or post a second time.
                mainHandler.post(() -> forwardLoad(type, unitId, params));
            }
        }

        @Override
        public void showTagged(@NotNull AdType type, @NotNull Activity activity, @NotNull String unitId) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.showTagged(type, activity, unitId);
            } else {
                mainHandler.post(() -> forwardShow(type, activity, unitId));
            }
        }

        private void forwardLoad(AdType type, String unitId, Advertisement.AdParams params) {
            super.loadTagged(type, unitId, params);
        }

        private void forwardShow(AdType type, Activity activity, String unitId) {
            super.showTagged(type, activity, unitId);
        }
    }
}
