/*
 * Dependencies the configuration module needs on top of ModuleDependencies: a sku finder, a
 * purchase descriptor finder, and a function turning declared purchases into an observable of
 * owned ids.
 */
package com.dradario.custoppromos.configure;

import com.dradario.custoppromos.configure.finder.PurchaseDescrFinder;
import com.dradario.custoppromos.configure.finder.SkuFinder;
import com.dradario.custoppromos.di.ModuleDependencies;

import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public interface ConfigurationDependencies extends ModuleDependencies {
    SkuFinder getInAppSkuFinder();
    PurchaseDescrFinder getPurchaseMapFinder();
    Func1<Set<PurchaseDescr>, Observable<Set<String>>> getPurchasesProvider();
}
