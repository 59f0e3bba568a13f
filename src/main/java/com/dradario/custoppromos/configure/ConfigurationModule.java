/*
 * Turns a parsed config into a ConfigurationProvider. It reads the declared purchases and asks the
 * upstream purchases provider which of them are owned. That answer is raced against a cached copy
 * that is released only after a fixed delay. The first set the provider emits is also written to
 * the cache for later runs. The winning set of ids is cached for replay, mapped to the set of
 * owned product types, and both streams go out with the request headers.
 */
package com.dradario.custoppromos.configure;

import android.content.Context;

import com.dradario.custoppromos.ConfigManager;
import com.dradario.custoppromos.Module;
import com.dradario.custoppromos.di.DependenciesProvider;
import com.dradario.custoppromos.exceptions.MailformedConfigException;
import com.dradario.custoppromos.utils.UserOptionsUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class ConfigurationModule extends Module<Map<String, String>, ConfigurationProvider, ConfigurationDependencies> {
    private static final String TAG = "ConfigurationModule";
    /**
     * Seconds the cached fallback waits before emitting, which gives the live provider that long
     * to answer first.
     */
    private static final int PURCHASER_TIMEOUT_SEC = 4;
    @Override
    protected ConfigurationProvider process(JSONObject config, final ConfigurationDependencies dependencies, Map<String, String> headers) {
        final Set<PurchaseDescr> purchaseSet = dependencies.getPurchaseMapFinder().findPurchaseSet(config);

        final Func1<Set<PurchaseDescr>, Observable<Set<String>>> purchasesProvider = dependencies.getPurchasesProvider();
        // A non-default provider with no declared purchases is rejected before any stream is
        // built.
        if (!checkPurchases(purchasesProvider, purchaseSet)) {
            throw new MailformedConfigException("using not-default provider without declared purchses");
        }

        // This observable is subscribed twice: once by the caching subscription below and once
        // through amb.
        final Observable<Set<String>> purchasedItemsObs = purchasesProvider.call(purchaseSet);

        final Context applicationContext = dependencies.getUpper().getContext().getApplicationContext();

        // Store the provider's result so it is available as a fallback later
        purchasedItemsObs
                .first()
                .subscribe(new Action1<Set<String>>() {
                    @Override
                    public void call(Set<String> strings) {
                        dependencies.getUpper().getLogger().d(TAG, "caching purchased items : " + strings);
                        // first() passes on only the first emitted set, so the cache is written at
                        // most once per subscription.
                        UserOptionsUtil.cachePurchaseItems(applicationContext, strings);
                    }
                })
        ;

        final Observable<Set<String>> budgetPurchaseSet = getCachedPuchasedItemsObs(applicationContext);
        // amb mirrors whichever source emits first and drops the other. If the provider answers
        // within 4 seconds its set wins; if it takes 6 seconds, the cached set is used. cache()
        // subscribes upstream once and replays the result to the types stream and to every later
        // subscriber.
        final Observable<Set<String>> purchasedItems = Observable.amb(purchasedItemsObs, budgetPurchaseSet).cache();

        final Observable<Set<String>> purchasedTypesObs = getPurchasedTypes(purchaseSet, purchasedItems);

        return new ConfigurationProviderImpl(headers, purchasedItems, purchasedTypesObs);
    }

    // A non-default purchases provider requires purchases declared in the config
    private boolean checkPurchases(Func1<Set<PurchaseDescr>, Observable<Set<String>>> purchasesProvider, Set<PurchaseDescr> purchaseSet) {
        // The flag is true when nothing was declared. The check fails only when that holds and the
        // provider is not the default instance, compared by reference.
        boolean purchaseSetDeclared = purchaseSet == null || purchaseSet.isEmpty();

        return !(purchaseSetDeclared && purchasesProvider != ConfigManager.Builder.DEFAULT_PURCHASE_PROVIDER);
    }

    /**
     * Maps each emitted set of owned ids to their descriptors' product types. For example, ids
     * {"a","b"}, both declared with type "pro", give {"pro"}. Ids with no matching descriptor add
     * nothing.
     */
    private Observable<Set<String>> getPurchasedTypes(final Set<PurchaseDescr> purchaseSet, Observable<Set<String>> purchasedItemsObs) {
        return purchasedItemsObs
                .map(new Func1<Set<String>, Set<String>>() {
                          @Override
                          public Set<String> call(Set<String> strings) {
                              // Null or empty input yields an immutable empty set.
                              if (strings == null || strings.isEmpty()) {
                                  return Collections.emptySet();
                              }

                              Set<String> purchasedTypes = new HashSet<>();

                              for (String itemId : strings) {
                                  for (PurchaseDescr descr : purchaseSet) {
                                      if (descr.id.equals(itemId)) {
                                          purchasedTypes.add(descr.productType);
                                          // Only the first descriptor with a matching id
                                          // contributes its type.
                                          break;
                                      }
                                  }
                              }

                              return purchasedTypes;
                          }
                      }
                )
                ;

    }

    /**
     * Reads the cached id list only when subscribed and copies it into a set, so duplicates
     * collapse. It emits that set once after the timeout delay; a missing cache gives an empty
     * set.
     */
    private Observable<Set<String>> getCachedPuchasedItemsObs(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Set<String>>() {
                       @Override
                       public void call(Subscriber<? super Set<String>> subscriber) {
                           Set<String> puchasedItems = new HashSet<>();
                           List<String> cachedPuchasedItems = UserOptionsUtil.getCachedPurchasedItems(context);
                           if (cachedPuchasedItems != null) {
                               for (String id : cachedPuchasedItems) {
                                   puchasedItems.add(id);
                               }
                           }

                           subscriber.onNext(puchasedItems);
                           subscriber.onCompleted();
                       }
                   }
        )
                   .delay(PURCHASER_TIMEOUT_SEC, TimeUnit.SECONDS);
    }

    @Override
    protected Func0<ConfigurationDependencies> mapDependencies(final Func0<DependenciesProvider> provider) {
        // Built lazily: each call of the returned function asks the provider for a fresh upstream
        // and wraps it.
        return new Func0<ConfigurationDependencies>() {
            @Override
            public ConfigurationDependencies call() {
                return new ConfigurationDependenciesImpl(provider.call());
            }
        };
    }
}
