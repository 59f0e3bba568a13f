/*
 * Hands back an RxJava Single of AdConfig, which AdsUiModule.provideAdConfigs builds from a
 * KeyValueStore. create and the constructor only keep the module and the provider.
 */
package ads.module;

import ads.config.AdConfig;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import io.reactivex.Single;
import app.service.KeyValueStore;

/**
 * Supplies the Single of AdConfig from AdsUiModule.provideAdConfigs; each get() fetches the
 * KeyValueStore again and calls the module anew.
 */
public final class ListenerFactory implements dagger.internal.Factory<Single<AdConfig>> {

    private final AdsUiModule module;
    /**
     * The wildcard accepts a provider of any KeyValueStore subtype.
     */
    private final Provider<? extends KeyValueStore> contextProvider;

    public ListenerFactory(
            AdsUiModule module,
            Provider<? extends KeyValueStore> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Single<AdConfig> get() {
        return provideInstance(module, contextProvider.get());
    }

    public static ListenerFactory create(
            AdsUiModule module,
            Provider<? extends KeyValueStore> contextProvider) {
        return new ListenerFactory(module, contextProvider);
    }

    public static Single<AdConfig> provideInstance(
            AdsUiModule module,
            KeyValueStore context) {
        // Only a null Single is rejected here, with NullPointerException. Errors the Single
        // signals later are left to its subscribers.
        return Preconditions.checkNotNullFromProvides(
                module.provideAdConfigs(
                        context));
    }
}
