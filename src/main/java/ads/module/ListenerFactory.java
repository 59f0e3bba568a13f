package ads.module;

import ads.config.AdConfig;
import dagger.Preconditions;
import inject.Provider;
import reactive.Observable2;
import app.service.KeyValueStore;

/**
 * Supplies the Observable2 of AdConfig from AdsUiModule.provideAdConfigs; each get() fetches the
 * KeyValueStore again and calls the module anew.
 */
public final class ListenerFactory implements dagger.Factory<Observable2<AdConfig>> {

    private final AdsUiModule module;
    private final Provider<KeyValueStore> contextProvider;

    public ListenerFactory(
            AdsUiModule module,
            Provider<KeyValueStore> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Observable2<AdConfig> get() {
        return provideInstance(module, contextProvider.get());
    }

    public static ListenerFactory create(
            AdsUiModule module,
            Provider<KeyValueStore> contextProvider) {
        return new ListenerFactory(module, contextProvider);
    }

    public static Observable2<AdConfig> provideInstance(
            AdsUiModule module,
            KeyValueStore context) {
        // Null from the module is rejected with NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.provideAdConfigs(
                        context));
    }
}
