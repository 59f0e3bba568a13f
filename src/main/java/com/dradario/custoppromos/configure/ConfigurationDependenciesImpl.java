/*
 * Adapts the upstream DependenciesProvider to the configuration module. The purchases provider is
 * passed straight through. Each finder getter builds a new finder around the upstream logger on
 * every call.
 */
package com.dradario.custoppromos.configure;

import com.dradario.custoppromos.configure.finder.PurchaseDescrFinder;
import com.dradario.custoppromos.configure.finder.PurchaseMapFinderImpl;
import com.dradario.custoppromos.configure.finder.SkuFinderImpl;
import com.dradario.custoppromos.di.DependenciesProvider;

import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class ConfigurationDependenciesImpl implements ConfigurationDependencies {
    private DependenciesProvider mUpper;

    public ConfigurationDependenciesImpl(DependenciesProvider upper) {
        mUpper = upper;
    }

    @Override
    public DependenciesProvider getUpper() {
        return mUpper;
    }

    @Override
    public Func1<Set<PurchaseDescr>, Observable<Set<String>>> getPurchasesProvider() {
        // Read from the upstream on each call; no reference is kept here.
        return getUpper().getPurchasedProvider();
    }

    @Override
    public SkuFinderImpl getInAppSkuFinder() {
        return new SkuFinderImpl(getUpper().getLogger());
    }

    @Override
    public PurchaseDescrFinder getPurchaseMapFinder() {
        return new PurchaseMapFinderImpl(getUpper().getLogger());
    }
}
