/*
 * Downloads an HTML banner and keeps it in the config's cache, replacing whichever banner was
 * stored before. The constructor starts a one-shot background request only when the config reports
 * no cached banner. The first result is delivered on the main thread, and a non-null body goes to
 * updateBannerCache. That method cleans the old banner, puts the new HTML under the config's
 * banner name and records that name in user options. handleShow does nothing, and TAG is computed
 * once in the static block and exposed through Companion.
 */
package com.dradario.custoppromos.promos.promo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dradario.custoppromos.loader.fastnetworking.reactive.LoaderOnSubscribe;
import com.dradario.custoppromos.loader.fastnetworking.reactive.LoaderResult;
import com.dradario.custoppromos.promos.config.HtmlInAppPromoConfig;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import kotlin.Unit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.schedulers.Schedulers;

public final class HtmlInAppPromo extends BasePromo<HtmlInAppPromoConfig> {

    public HtmlInAppPromo(final HtmlInAppPromoConfig config) {
        super(config);
        // The download runs only when no banner is cached, so building an instance with a cached
        // banner does no network work.
        if (!config.getHasBannerCache()) {
            loadAndSaveBanner();
        }
    }

    private void loadAndSaveBanner() {
        final String bannerUrl = config.getBannerUrl();
        Log.d(TAG, "Start loading html banner from " + bannerUrl + ".");
        // first() keeps only the first LoaderResult, subscribeOn(io) moves the request off the
        // main thread, and observeOn(mainThread) makes the cache update below run on the main
        // thread.
        LoaderOnSubscribe.createObservable(
                new Request.Builder().url(bannerUrl).get().build(),
                new OkHttpClient()
            )
            .first()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<LoaderResult>() {
                @Override
                public final void onCompleted() {
                    Log.d(TAG, "Loading html banner from " + bannerUrl + " finished successfully.");
                }

                @Override
                public final void onError(Throwable e) {
                    Log.e(TAG, "Error has occurred during loading html banner from " + bannerUrl, e);
                }

                @Override
                public final void onNext(LoaderResult loaderResult) {
                    String bannerHtml = loaderResult.body;
                    // With a null body nothing is written and the previously cached banner stays
                    // in place.
                    if (bannerHtml == null)
                        return;
                    updateBannerCache(bannerHtml);
                }
            });
    }

    /**
     * Replaces the cached banner with the given html; returns null when the context is gone.
     */
    final Context updateBannerCache(String bannerHtml) {
        // The context is held weakly; once it is collected the downloaded HTML is dropped and the
        // cache is left untouched.
        Context context = config.getContextWeak().get();
        if (context == null)
            return null;

        // Cleaning before saving matters when the old and new names are equal: cleaning afterwards
        // would delete the banner just written.
        removePreviousBanner(context);
        saveNewBanner(context, bannerHtml);

        return context;
    }

    private Unit removePreviousBanner(Context context) {
        String bannerName = UserOptionsUtil.getHtmlBannerName(context);
        // Before the first successful download no name is stored, so there is nothing to clean.
        if (bannerName != null) {
            config.getCache().clean(bannerName);
            return Unit.INSTANCE;
        }
        return null;
    }

    private void saveNewBanner(Context context, String bannerHtml) {
        HtmlInAppPromoConfig config = this.config;
        config.getCache().put(config.getBannerName(), bannerHtml);
        // Storing the name lets the next replacement find and clean this banner.
        UserOptionsUtil.saveHtmlBannerName(context, config.getBannerName());
    }

    @Override
    protected void handleShow(Activity activity, int i) {
    }

    static final String TAG;
    public static final Companion Companion;

    static {
        Companion companion = new Companion();
        Companion = companion;

        String tag = HtmlInAppPromo.class.getSimpleName();
        if (tag == null) {
            tag = "";
        }

        TAG = tag;
    }

    public static final class Companion {

        public final String getTAG() {
            return HtmlInAppPromo.TAG;
        }

        private Companion() {}
    }
}
