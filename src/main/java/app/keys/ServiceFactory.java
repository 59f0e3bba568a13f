/*
 * Supplies InAppPurchaser objects for dependency injection by holding four providers and, on each
 * get(), pulling one value from every provider and passing them to the InAppPurchaser constructor.
 * create builds the factory from providers, while newInstance builds an InAppPurchaser straight
 * from values a caller already holds. No instance is kept, so each get() constructs a new
 * InAppPurchaser.
 */
package app.keys;

import android.app.Application;

import app.adtracking.AdEventCallback;
import app.service.ToggleSettings;

import billing5.Product;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.List;

import kotlin.jvm.functions.Function0;

import io.reactivex.Observable;

public final class ServiceFactory implements Factory<InAppPurchaser> {
   
    private final Provider<Application> applicationProvider;

    /**
     * dataProvider yields the ToggleSettings and timeProvider the AdEventCallback; get() passes
     * them in field order, which must stay aligned with newInstance's parameters.
     */
    private final Provider<ToggleSettings> dataProvider;

    private final Provider<AdEventCallback> timeProvider;

    private final Provider<Observable<Function0<List<Product>>>> configProvider;
    
    public ServiceFactory(Provider<Application> applicationProvider, Provider<ToggleSettings> dataProvider, Provider<AdEventCallback> timeProvider, Provider<Observable<Function0<List<Product>>>> configProvider) {
        this.applicationProvider = applicationProvider;
        this.dataProvider = dataProvider;
        this.timeProvider = timeProvider;
        this.configProvider = configProvider;
    }
    
    @Override
    public InAppPurchaser get() {
        // Every provider is read on each call, so a provider that creates values makes one per
        // InAppPurchaser.
        return newInstance(this.applicationProvider.get(), this.dataProvider.get(), this.timeProvider.get(), this.configProvider.get());
    }    
    
    public static ServiceFactory create(Provider<Application> applicationProvider2, Provider<ToggleSettings> dataProvider2, Provider<AdEventCallback> timeProvider2, Provider<Observable<Function0<List<Product>>>> configProvider2) {
        return new ServiceFactory(applicationProvider2, dataProvider2, timeProvider2, configProvider2);
    }
    
    public static InAppPurchaser newInstance(Application application, ToggleSettings data, AdEventCallback time, Observable<Function0<List<Product>>> config) {
        return new InAppPurchaser(application, data, time, config);
    }
}
