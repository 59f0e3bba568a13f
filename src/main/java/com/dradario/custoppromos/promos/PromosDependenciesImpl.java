/*
 * Supplies the promos module's dependencies from a parent provider. A counter factory, a precache
 * and a package filter are created once in the constructor and the same instances are returned on
 * every call. The activity filter and promo orientation are instead read from the parent on each
 * call.
 */
package com.dradario.custoppromos.promos;

import android.app.Activity;

import com.dradario.custoppromos.ConfigManager;
import com.dradario.custoppromos.CounterFactory;
import com.dradario.custoppromos.PackageResolver;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.promos.cache.GlidePrecacheImpl;
import com.dradario.custoppromos.promos.cache.Precache;
import com.dradario.custoppromos.promos.config.SimpleLanviTecConfig;
import com.dradario.custoppromos.promos.counter.PreferencesCounterFactory;

import rx.functions.Func1;

public class PromosDependenciesImpl implements PromosDependencies {

    private static final String TAG = "PromosDependenciesImpl";

    private CounterFactory mFactory;

    private SimpleLanviTecConfig.PackageFilter mPackageFilter;

    private Precache mPrecache;

    private DependenciesProvider mMain;

    /**
     * PromosDependenciesImpl constructor, needs dependency injector.
     *
     * @param root {@link DependenciesProvider}
     */
    public PromosDependenciesImpl(DependenciesProvider root) {
        mMain = root;

        // Built from the parent's context; getCounterFactory and counterFactory both return this
        // same instance.
        mFactory = new PreferencesCounterFactory(mMain.getContext());

        mPrecache = new GlidePrecacheImpl(root.getContext(), root.getLogger());

        // Built from the parent's package resolver when this object is constructed; the filter
        // keeps that resolver.
        mPackageFilter = createPackageFilter(mMain.getPackageResolver());

        root.getLogger().d(TAG, "created");
    }

    /**
     * A package counts as installed exactly when the resolver reports it as present.
     */
    private static SimpleLanviTecConfig.PackageFilter createPackageFilter(final PackageResolver resolver) {

        return new SimpleLanviTecConfig.PackageFilter() {
            @Override
            public final boolean isPackageInstalled(String packageName) {
                return resolver.isPackagePresent(packageName);
            }
        };
    }

    @Override
    public CounterFactory getCounterFactory() {
        return mFactory;
    }

    @Override
    public SimpleLanviTecConfig.PackageFilter getPackageFilter() {
        return mPackageFilter;
    }

    @Override
    public Precache getPrecache() {
        return mPrecache;
    }

    @Override
    public Func1<Activity, Boolean> getActivityFilter() {
        // Not cached, so each call returns what the parent provides at that moment.
        return getUpper().getPromoActivityFilter();
    }

    @Override
    public ConfigManager.PromoOrientation getPromoOrientation() {
        return getUpper().getPromoOrientation();
    }

    /**
     * Returns the same factory as getCounterFactory but is not declared by the interface.
     */
    public CounterFactory counterFactory() {
        return mFactory;
    }

    @Override
    public DependenciesProvider getUpper() {
        return mMain;
    }
}
