/*
 * Declares the shared services a module can read: analytics, logging, platform and orientation
 * settings, package lookup, a cache, and a stream of activity states. It also exposes a function
 * that maps purchase descriptions to an observable of purchased ids, and a filter that decides
 * which activities may show promos.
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
import com.dradario.custoppromos.promos.cache.Cache;
import com.dradario.custoppromos.rxbinding.ActivityState;

import java.util.Set;

import rx.functions.Func1;
import rx.Observable;

public interface DependenciesProvider {
    Analytics getAnalytics();
    Context getContext();
    Logger getLogger();
    PlatformType getPlatform();
    PackageResolver getPackageResolver();
    Cache getCache();
    Observable<ActivityState> getActivityListener();
    Func1<Set<PurchaseDescr>, Observable<Set<String>>> getPurchasedProvider();
    Func1<Activity, Boolean> getPromoActivityFilter();
    PromoOrientation getPromoOrientation();
}
