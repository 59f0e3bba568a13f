/*
 * Coordinates ad units grouped by AdType. addAdvt files each unit into a per-type AdvtRotation and
 * makes the manager its listener, so every unit event passes through the overrides here before it
 * is forwarded to the AdListenerGroup that holds the analytics and impression listeners. Loads
 * requested before init are queued and replayed once settings arrive. After that, load and
 * showTagged check the rotation's enabled flag and the per-type settings before acting. Failures
 * either advance the rotation to the next unit or schedule a retry on a main-thread handler, and
 * opened full-screen ads update the impression counters that the interstitial limit reads.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

import ads.analytics.AnalyticsAdListener;
import ads.analytics.EventLogger;
import ads.analytics.ImpressionEventListener;
import ads.config.AdConfig;
import ads.config.AdUnitConfig;
import app.adsession.AdImpressionCounters;
import app.adsession.AdImpressionPrefs;
import app.util.SettingsReader;

/**
 * Each override calls super first, does its own bookkeeping, then forwards the event to the
 * listener group.
 */
public class AdvtManager extends AdListener {

  /**
   * Width and height last measured by notifyBannerSize, each clamped to at least zero.
   */
  private final Point lastBannerSize = new Point(0, 0);
  /**
   * One rotation per ad type, created by addAdvt. getAdvt, canShow and getBanners use the entry
   * without a null check, so they rely on ensureAdded having passed.
   */
  private final Map<AdType, AdvtRotation> groups = new HashMap<>();
  private final AdListenerGroup listeners = new AdListenerGroup();
  private final AdImpressionCounters capCounter;
  private final AppInfo2 appInfo;
  private final Handler handler;
  /**
   * Retry tasks created by handleFailure. Each removes itself after running, resume posts whatever
   * remains, and pause removes them from the handler.
   */
  private final List<Runnable> pendingTasks = new ArrayList<>();
  /**
   * Load requests made before init, replayed in insertion order by flushPendingLoads.
   */
  private final Queue<AdvtLoadingRequest> pendingLoads = new LinkedList<>();
  /**
   * Last callback passed to load for this type, reused when a failure or a close reloads the same
   * type.
   */
  private Advertisement.AdParams bannerCallback;
  private Advertisement.AdParams interstitialCallback;
  private BannerAd.SizeListener bannerSizeListener;
  private AdConfig settings;
  /**
   * Set by showBanner and cleared by refreshBanner. notifyBannerSize only reports sizes while it
   * is true, and onBannerLoaded shows the banner again while it is true.
   */
  private boolean bannerShown;
  /**
   * Becomes true once, in init. Before that, loads are queued and shows fail with
   * SdkNotInitializedError.
   */
  private boolean ready = false;
  /**
   * Set true by resume and false by pause, and each returns early when the flag already holds the
   * value it would set. handleFailure only posts its retry while the flag is true.
   */
  private boolean paused = false;

  public AdvtManager(@NotNull Context context,
      @NotNull AppInfo2 appInfo,
      @NotNull EventLogger analyticsProvider) {
    // Bound to the main looper, so posted and delayed retries run on the UI thread.
    this.handler = new Handler(Looper.getMainLooper());
    this.capCounter = new AdImpressionPrefs(context);
    this.appInfo = appInfo;
    addAnalyticsListener(analyticsProvider);
    addImpressionListener(analyticsProvider);
    checkAppVersion();
  }

  /**
   * Gives every unit of each added type that type's AdUnitConfig. It is called from init after
   * settings is assigned, so settings is non-null here.
   */
  private void applySettings() {
    for (AdType adType : AdType.values()) {
      AdvtRotation rotation = groups.get(adType);
      if (rotation != null) {
        List<Advertisement> advts = rotation.getAdvts();
        for (Advertisement advt : advts) {
          AdUnitConfig advtConfig = settings.configFor(adType);
          advt.initialize(advtConfig);
        }
      }
    }
  }

  /**
   * Both the rotation switch from setEnabled and the config's per-type switch must be on. It reads
   * settings, so callers check ready first.
   */
  private boolean canShow(AdType adType) {
    AdvtRotation advtRotation = groups.get(adType);
    return advtRotation.isEnabled() && settings.isEnabledFor(adType);
  }

  private void loadPending(@NotNull AdvtLoadingRequest advtLoadingRequest) {
    load(advtLoadingRequest.getAdvtType(), advtLoadingRequest.getLoadingSource(),
        advtLoadingRequest.getAdvtParams());
  }

  private void tryLoad(@NotNull AdType adType, @NotNull Advertisement.LoadingSource loadingSource,
      Advertisement.AdParams callback) {
    Advertisement advt = getAdvt(adType);
    // A disabled advt that is not shown is skipped by advancing the cursor and loading again. A
    // disabled advt that is shown is left alone.
    // The advt keeps the listener it was added with, so the manager that registered it hears its
    // events even when a delegate loads it.
    if (advt.isEnabled()) {
      advt.load(callback);
    } else if (!advt.isShown()) {
      // Move on to the next advt of this type
      AdvtRotation advtHost = groups.get(adType);
      advtHost.advance();
      // Re-enters load, which rechecks ready and canShow, sets the state on the new current unit
      // and stores the callback again.
      load(adType, loadingSource, callback);
    }
  }

  /**
   * Each replay goes through load with ready already true, so nothing is queued again while
   * draining.
   */
  private void flushPendingLoads() {
    while (!pendingLoads.isEmpty()) {
      loadPending(pendingLoads.poll());
    }
  }

  /**
   * AdvtNotActiveError, reported when a type is switched off, triggers neither rotation nor retry.
   * For any other error, a unit that is not shown hands off at once to the next unit, reusing its
   * loading state and the stored callback. A shown banner or interstitial gets a retry request
   * instead.
   */
  private void handleFailure(Advertisement advt, AdError error) {
    AdType adType = advt.getType();
    if (!advt.isShown() && error != AdError.AdvtNotActiveError.INSTANCE) {
      AdvtRotation advtRotation = groups.get(adType);
      advtRotation.advance();
      load(adType, advt.getCurrentState(), getCallback(adType));
    } else if (adType != AdType.REWARDED_VIDEO
        && error != AdError.AdvtNotActiveError.INSTANCE) {
      // Retry later; the task is posted now if resumed, else on resume
      AdvtLoadingRequest pendingLoad = new AdvtLoadingRequest(adType, advt.getCurrentState(),
          getCallback(adType));
      PendingLoadTask pendingLoadTask = new PendingLoadTask(pendingLoad);
      pendingTasks.add(pendingLoadTask);
      if (paused) {
        // The delayed post waits 15000 ms, whereas resume posts queued tasks with no delay.
        handler.postDelayed(pendingLoadTask, 15000);
      }
    }
    // Banner failures still report the current view size, so the size listener hears about a
    // banner that did not fill.
    if (adType == AdType.BANNER && advt instanceof BannerAd) {
      notifyBannerSize((BannerAd) advt, bannerSizeListener);
    }
  }

  private void onBannerLoaded(BannerAd banner) {
    // Show the banner again if it was requested before
    if (isBannerShown()) {
      showBanner();
    }
  }

  /**
   * Runs only once: the listener removes itself on the first pre-draw and returns true so the
   * frame still draws. action may be null.
   */
  private void runOnPreDraw(View view, Runnable action) {
    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override public boolean onPreDraw() {
        if (action != null) {
          action.run();
        }
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
      }
    });
  }

  /**
   * Steps run in order. First the type must be added, else IllegalStateException. Then the session
   * counter is reconciled and onAdStart is sent, even if the show later fails. Finally readiness
   * and the enabled checks decide between showing and failing.
   */
  private void showAdvt(@NotNull AdType adType, @NotNull Activity activity,
      @NotNull Advertisement.LoadingSource loadingSource) {
    ensureAdded(adType);
    checkAppVersion();
    listeners.onAdStart(getAdvt(adType));
    if (ready) {
      if (canShow(adType)) {
        Advertisement advt = getAdvt(adType);
        // Records the source on the current unit before the per-type show call.
        advt.setPendingState(loadingSource);
        switch (adType) {
          case BANNER:
            showBanner();
            break;
          case INTERSTITIAL:
            showInterstitial(activity);
            break;
          case REWARDED_VIDEO:
            showRewardedVideo(activity);
            break;
          default:
            break;
        }
      } else {
        onAdFailedToShow(getAdvt(adType), AdError.AdvtNotActiveError.INSTANCE);
      }
    } else {
      onAdFailedToShow(getAdvt(adType), AdError.SdkNotInitializedError.INSTANCE);
    }
  }

  /**
   * Hides every banner except the rotation's current one, so at most one is made visible. Each
   * element is cast to BannerAd, so the banner rotation must hold only BannerAd units.
   */
  private void showBanner() {
    bannerShown = true;
    AdvtRotation bannerHost = groups.get(AdType.BANNER);
    int bid = bannerHost.getIndex();
    for (int adverts = bannerHost.getAdvts().size(), i = 0; i < adverts; i++) {
      if (bid != i) {
        getBannerAt(i).hide();
      }
    }

    final BannerAd banner = getBannerAt(bid);
    if (banner != null) {
      banner.showCurrentActivity();

      // Report the banner size once its view is about to be drawn
      runOnPreDraw(banner.getView(), new Runnable() {
        @Override public void run() {
          notifyBannerSize(banner, bannerSizeListener);
        }
      });
    }
  }

  /**
   * Example: with a limit of 3 and 3 impressions counted this session, 3 >= 3 fails with
   * ImpressionLimitExceededError. The count grows in countImpression when an interstitial opens.
   */
  private void showInterstitial(@NotNull Activity activity) {
    Advertisement interstitial = getAdvt(AdType.INTERSTITIAL);
    int impCount = capCounter.getInterstitialImpressionsCountInSession();
    int impLimit = settings.getInterstitialImpressionLimit();
    if (impCount >= impLimit) {
      onAdFailedToShow(interstitial, AdError.ImpressionLimitExceededError.INSTANCE);
    } else {
      interstitial.showWithActivity(activity);
    }
  }

  private void showRewardedVideo(@NotNull Activity activity) {
    Advertisement rvad = getAdvt(AdType.REWARDED_VIDEO);
    rvad.showWithActivity(activity);
  }

  /**
   * Checks if app is updated and resets prefs counters if it's so
   */
  private void checkAppVersion() {
    final int versionCode = appInfo.getCount();
    // Any difference, up or down, stores the new number and zeroes the interstitial session count.
    // The full-screen count is left as it is.
    if (capCounter.getSessionNumber() != versionCode) {
      capCounter.setSessionNumber(versionCode);
      capCounter.setInterstitialImpressionsCountInSession(0);
    }
  }

  /**
   * Counts number of impressions for current ad type
   */
  private void countImpression(@NotNull Advertisement advt) {
    if (advt.getType().isInterstitial()) {
      int counter = capCounter.getInterstitialImpressionsCountInSession();
      counter++;
      capCounter.setInterstitialImpressionsCountInSession(counter);
    }
    if (advt.getType().isRewardedOrInterstitial()) {
      int counter = capCounter.getFullScreenAdImpressionsCount();
      counter++;
      capCounter.setFullScreenAdImpressionsCount(counter);
    }
  }

  private void addAnalyticsListener(@NotNull EventLogger analyticsProvider) {
    final AnalyticsAdListener analyticsListener = new AnalyticsAdListener(analyticsProvider);
    listeners.addListener(analyticsListener);
  }

  /**
   * Adds listener to collect ad events info and pass them to analytics
   */
  private void addImpressionListener(@NotNull EventLogger analyticsProvider) {
    // The settings reader wraps the same counter store that this manager updates.
    ImpressionEventListener impListener =
        new ImpressionEventListener(analyticsProvider, new SettingsReader(capCounter));
    listeners.addListener(impListener);
  }

  /**
   * Throws when the type has no rotation or an empty one.
   */
  private void ensureAdded(@NotNull AdType adType) {
    if (!hasAdvt(adType)) {
      throw new IllegalStateException(
          "Have no " + adType.name() + ", call #addAdvt(Advt) or" + "#addAllAdvt(Advts...) first");
    }
  }

  /**
   * Rewarded video and any other type map to null, so their reloads carry no callback.
   */
  private Advertisement.AdParams getCallback(AdType type) {
    switch (type) {
      case BANNER:
        return bannerCallback;
      case INTERSTITIAL:
        return interstitialCallback;
      default:
        return null;
    }
  }

  /**
   * Casts without a check; id comes from the rotation's cursor or from the loop in showBanner.
   */
  private BannerAd getBannerAt(int id) {
    List<Advertisement> advts = getBanners();
    return (BannerAd) advts.get(id);
  }

  private List<Advertisement> getBanners() {
    AdvtRotation advts = groups.get(AdType.BANNER);
    return advts.getAdvts();
  }

  private Advertisement getAdvt(AdType adType) {
    return groups.get(adType).current();
  }

  private boolean hasAdvt(AdType adType) {
    AdvtRotation advtGroup = groups.get(adType);
    return advtGroup != null && advtGroup.hasAdvts();
  }

  /**
   * Initializes the manager with the ad settings and runs the queued loads.
   */
  public void init(@NotNull AdConfig settings) {
    // A second call is ignored, so settings cannot be replaced after the first init.
    if (ready) {
      return;
    }

    this.settings = settings;
    applySettings();
    // ready is set before flushing so the replayed load calls proceed instead of being queued
    // again.
    ready = true;
    flushPendingLoads();
  }

  /**
   * Checks if banner was requested to be shown.
   */
  public boolean isBannerShown() {
    return bannerShown;
  }

  /**
   * Checks if rewarded video is ready for showing
   */
  public boolean isRewardedVideoReady() {
    // The order of the checks matters. ready keeps canShow from reading null settings, hasAdvt
    // guards the rotation lookups, and the current rewarded unit must be a PrecachingAd for the
    // cast.
    return ready && hasAdvt(AdType.REWARDED_VIDEO) && canShow(AdType.REWARDED_VIDEO)
        && getAdvt(AdType.REWARDED_VIDEO) != null
        && ((PrecachingAd) getAdvt(AdType.REWARDED_VIDEO)).isReady();
  }

  public void load(@NotNull AdType adType, @NotNull Advertisement.LoadingSource source,
      Advertisement.AdParams callback) {
    // Throws before queueing, so a type must be added even for loads made before init.
    ensureAdded(adType);

    if (!ready) {
      AdvtLoadingRequest lr = new AdvtLoadingRequest(adType, source, callback);
      pendingLoads.add(lr);
      return;
    }

    // A disabled type reports AdvtNotActiveError through onAdFailedToLoad, and handleFailure
    // neither rotates nor retries on that error.
    if (!canShow(adType)) {
      onAdFailedToLoad(getAdvt(adType), AdError.AdvtNotActiveError.INSTANCE);
      return;
    }

    // State is set on the unit that is current on entry; tryLoad may then advance past it.
    getAdvt(adType).setCurrentState(source);
    switch (adType) {
      case BANNER:
        bannerCallback = callback;
        tryLoad(adType, source, callback);
        break;
      case INTERSTITIAL:
        interstitialCallback = callback;
        tryLoad(adType, source, callback);
        break;
      case REWARDED_VIDEO:
        // Rewarded video loads directly, with no callback and no skipping of disabled units.
        getAdvt(adType).load();
        break;
      default:
        break;
    }
  }

  public void loadTagged(@NotNull AdType adType, @NotNull String tag,
      Advertisement.AdParams callback) {
    // Wraps the tag as a Defined source and goes through the same path as load.
    Advertisement.LoadingSource source = new Advertisement.LoadingSource.Defined(tag);
    load(adType, source, callback);
  }

  /**
   * Call this when your host activity/fragment is paused or destroyed
   */
  public void pause() {
    if (!paused) {
      return;
    }

    paused = false;
    // Cancels posted retries but keeps them in pendingTasks, so the next resume posts them again.
    for (Runnable runnable : pendingTasks) {
      handler.removeCallbacks(runnable);
    }

    for (Map.Entry<AdType, AdvtRotation> adTypeEntry : groups.entrySet()) {
      AdvtRotation advtHost = adTypeEntry.getValue();
      // Calls onCleared on every unit of every type.
      advtHost.pauseAll();
    }
  }

  /**
   * Removes AdListener from overall listener queue.
   *
   * Listener will stop getting updates from AdvtManager instance.
   */
  public void removeListener(@NotNull AdListener listener) {
    listeners.removeListener(listener);
  }

  /**
   * Call this when your host activity/fragment regains focus
   */
  public void resume(Activity activity) {
    if (paused) {
      return;
    }

    paused = true;
    for (Map.Entry<AdType, AdvtRotation> adTypeEntry : groups.entrySet()) {
      // Gives every unit the activity before the retries are posted.
      adTypeEntry.getValue().attachAll(activity);
    }

    for (Runnable runnable : pendingTasks) {
      handler.post(runnable);
    }
  }

  /**
   * If false, {@link AdListener#onAdFailedToLoad(ads.Advertisement, ads.AdError)}
   * will be triggered for all further ads of any type enabled with
   * {@link AdvtManager#addAdvt(Advertisement)}
   */
  public void setEnabled(boolean value) {
    // Only affects rotations that exist now; a rotation created later by addAdvt starts enabled.
    for (Map.Entry<AdType, AdvtRotation> entry : groups.entrySet()) {
      entry.getValue().setEnabled(value);
    }
  }

  public void setBannerSizeListener(BannerAd.SizeListener value) {
    bannerSizeListener = value;
  }

  public void showTagged(@NotNull AdType adType, @NotNull Activity activity,
      @NotNull String tag) {
    Advertisement.LoadingSource source = new Advertisement.LoadingSource.Defined(tag);
    showAdvt(adType, activity, source);
  }

  /**
   * Negative view sizes become 0. The listener is called only while bannerShown is true and the
   * listener is non-null, but lastBannerSize is updated whenever the view exists. A null view
   * skips both.
   */
  protected void notifyBannerSize(BannerAd banner, BannerAd.SizeListener listener) {
    View view = banner.getView();
    if (view != null) {
      int realWidth = Math.max(0, view.getWidth());
      int realHeight = Math.max(0, view.getHeight());
      if (bannerShown && listener != null) {
        listener.onSizeChanged(banner, realWidth, realHeight);
      }
      lastBannerSize.set(realWidth, realHeight);
    }
  }

  @Override public void onAdClicked(@NotNull Advertisement advt) {
    super.onAdClicked(advt);
    listeners.onAdClicked(advt);
  }

  @Override public void onAdClosed(@NotNull Advertisement advt) {
    super.onAdClosed(advt);
    AdType type = advt.getType();
    if (advt instanceof PrecachingAd) {
      PrecachingAd interstitialVideo = (PrecachingAd) advt;
      // Units flagged this way reload their type under the reload_on_close tag, with the stored
      // callback, before listeners hear of the close.
      if (interstitialVideo.precacheOnClose) {
        loadTagged(type, "reload_on_close", getCallback(type));
      }
    }
    listeners.onAdClosed(advt);
  }

  @Override public void onAdFailedToLoad(@NotNull Advertisement advt, @NotNull AdError error) {
    super.onAdFailedToLoad(advt, error);
    // Rotation or retry is set up before listeners are notified of the failure.
    handleFailure(advt, error);
    listeners.onAdFailedToLoad(advt, error);
  }

  @Override
  public void onAdFailedToShow(@NotNull Advertisement advt, @NotNull AdError error) {
    super.onAdFailedToShow(advt, error);
    listeners.onAdFailedToShow(advt, error);
  }

  @Override public void onAdLoaded(@NotNull Advertisement advt) {
    super.onAdLoaded(advt);
    if (advt instanceof BannerAd) {
      // A loaded banner may be shown again before listeners are told it loaded.
      onBannerLoaded((BannerAd) advt);
    }
    listeners.onAdLoaded(advt);
  }

  @Override public void onAdOpened(@NotNull Advertisement advt) {
    super.onAdOpened(advt);
    // Counters are updated before listeners hear of the open, so a listener reading them sees the
    // new values.
    countImpression(advt);
    listeners.onAdOpened(advt);
  }

  @Override public void onAdRequest(@NotNull Advertisement advt) {
    super.onAdRequest(advt);
    listeners.onAdRequest(advt);
  }

  /**
   * Adds {@link Advertisement Advertisement instance} for a current {@link AdType AdType}
   */
  public void addAdvt(@NotNull Advertisement advt) {
    // Unit events now arrive at this manager's overrides.
    advt.setListener(this);
    AdType adType = advt.getType();
    AdvtRotation advts;
    if (!groups.containsKey(adType)) {
      advts = new AdvtRotation();
      groups.put(adType, advts);
    } else {
      advts = groups.get(adType);
    }
    // Adding a unit resets that rotation's cursor to its first unit.
    advts.add(advt);
  }

  public void addListener(@NotNull AdListener listener) {
    listeners.addListener(listener);
  }

  /**
   * Adds a bunch of instances of ad networks
   */
  public void addAdvts(Advertisement... advts) {
    // A null or empty argument throws before any unit is added.
    if (advts == null || advts.length == 0) {
      throw new IllegalArgumentException("Advt array can not be empty");
    }

    for (Advertisement advt : advts) {
      addAdvt(advt);
    }
  }

  /**
   * Passes the reset call to every advt of every rotation.
   */
  public void loadAll() {
    for (Map.Entry<AdType, AdvtRotation> adTypeEntry : groups.entrySet()) {
      AdvtRotation perType = adTypeEntry.getValue();
      perType.loadAll();
    }
  }

  /**
   * Hides the banners and reports a zero size for the selected one
   */
  public void refreshBanner() {
    // Clearing the flag first keeps later notifyBannerSize calls silent until showBanner runs
    // again.
    bannerShown = false;
    ensureAdded(AdType.BANNER);
    AdvtRotation advtRotation = groups.get(AdType.BANNER);
    advtRotation.selectBanner(bannerSizeListener);
  }

  /**
   * Replays one request through load, then drops itself from pendingTasks so a later resume does
   * not post it again.
   */
  private class PendingLoadTask implements Runnable {

    private AdvtLoadingRequest pending;

    PendingLoadTask(AdvtLoadingRequest pending) {
      this.pending = pending;
    }

    @Override public void run() {
      loadPending(pending);
      pendingTasks.remove(this);
    }
  }
}
