/*
 * Turns a PromoManager into a PromoResolver through AdsUiModule.providePromoResolver. Every get()
 * fetches the PromoManager from providerField and builds again, so this class shares nothing
 * between calls.
 */
package ads.module;

import dagger.internal.Preconditions;
import promo.PromoResolver;
import javax.inject.Provider;
import app.promo5.PromoManager;

public final class ManagerFactory implements dagger.internal.Factory<PromoResolver> {

    private final AdsUiModule module;
    private final Provider<PromoManager> providerField;

    public ManagerFactory(
            AdsUiModule module,
            Provider<PromoManager> providerField) {
        this.module = module;
        this.providerField = providerField;
    }

    @Override
    public PromoResolver get() {
        return provideInstance(module, providerField.get());
    }

    public static ManagerFactory create(
            AdsUiModule module,
            Provider<PromoManager> providerField) {
        return new ManagerFactory(module, providerField);
    }

    public static PromoResolver provideInstance(
            AdsUiModule module,
            PromoManager persistence) {
        // A null PromoResolver from the module is turned into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.providePromoResolver(
                        persistence));
    }
}
