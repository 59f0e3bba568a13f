/*
 * Holds the values declared by DependenciesProvider, mostly as they are passed to the constructor,
 * and builds the package resolver and disk cache itself from the given context. At construction
 * the supplied activity stream is forwarded into a BehaviorSubject, so each later subscriber gets
 * the most recent activity state straight away. Every getter returns the same instance on each
 * call; nothing is created lazily.
 */
package com.dradario.custoppromos.di;

import android.app.Activity;
import android.content.Context;

import com.dradario.custoppromos.ConfigManager.PlatformType;
import com.dradario.custoppromos.ConfigManager.PromoOrientation;
import com.dradario.custoppromos.PackageResolver;
import com.dradario.custoppromos.configure.PurchaseDescr;
import com.dradario.custoppromos.logger.Analytics;
import com.dradario.custoppromos.logger.Logger;
import com.dradario.custoppromos.promos.AndroidPackageResolver;
import com.dradario.custoppromos.promos.cache.Cache;
import com.dradario.custoppromos.promos.cache.GsonDiskCache;
import com.dradario.custoppromos.rxbinding.ActivityState;
import com.dradario.custoppromos.utils.RxUtils;

import java.util.Set;

import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.Observable;

public class DependenciesProviderImpl implements DependenciesProvider {

    private final Analytics mAnalytics;

    private final Context mContext;

    private final Logger mLogger;

    private final PlatformType mPlatformType;

    private final PackageResolver mPackageResolver;

    private final Cache mCache;

    private final Func1<Set<PurchaseDescr>, Observable<Set<String>>> mPurchaseProvider;

    private final PromoOrientation mPromoOrientation;

    /**
     * Initialised before the constructor body runs so it exists when the source stream is
     * forwarded into it; as a BehaviorSubject it replays the last state to each new subscriber.
     */
    private final BehaviorSubject<ActivityState> mActivityListener = BehaviorSubject.create();
    private final Func1<Activity, Boolean> mPromoActivityFilter;

    public DependenciesProviderImpl(Context context,
                                    Analytics analytics,
                                    Logger logger,
                                    PromoOrientation orientation,
                                    PlatformType platformType,
                                    Observable<ActivityState> activityListener,
                                    Func1<Set<PurchaseDescr>, Observable<Set<String>>> provider,
                                    Func1<Activity, Boolean> promoActivityFilter) {
        mContext = context;
        mAnalytics = analytics;
        mLogger = logger;
        mPlatformType = platformType;
        // The subscription starts here, eagerly, and this class never unsubscribes it; states pass
        // through RxUtils.withoutCompletion before reaching the subject.
        activityListener.subscribe(RxUtils.withoutCompletion(mActivityListener));
        mPurchaseProvider = provider;
        mPromoOrientation = orientation;
        // The resolver and cache are built here from the stored context rather than passed in, so
        // every provider instance owns its own cache object, which logs through the given logger.
        mPackageResolver = new AndroidPackageResolver(mContext);
        mCache = new GsonDiskCache(mContext, logger);
        mPromoActivityFilter = promoActivityFilter;
    }

    @Override
    public Analytics getAnalytics() {
        return mAnalytics;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Logger getLogger() {
        return mLogger;
    }

    @Override
    public PlatformType getPlatform() {
        return mPlatformType;
    }

    @Override
    public PackageResolver getPackageResolver() {
        return mPackageResolver;
    }

    @Override
    public Cache getCache() {
        return mCache;
    }

    @Override
    public Observable<ActivityState> getActivityListener() {
        // Exposes the subject only as a plain Observable, so callers can subscribe but cannot push
        // states into it.
        return mActivityListener.asObservable();
    }

    @Override
    public Func1<Set<PurchaseDescr>, Observable<Set<String>>> getPurchasedProvider() {
        return mPurchaseProvider;
    }

    @Override
    public Func1<Activity, Boolean> getPromoActivityFilter() {
        return mPromoActivityFilter;
    }

    @Override
    public PromoOrientation getPromoOrientation() {
        return mPromoOrientation;
    }
}
