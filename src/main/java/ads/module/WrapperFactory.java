/*
 * Wraps the List of PromoHandler, the type ItemsFactory produces, into a PromoDispatcher through
 * AppModule.createCustomPromoHandlers. Each get() pulls the list from listProvider and calls the
 * module again.
 */
package ads.module;

import java.util.List;

import promo4.PromoDispatcher;
import promo4.PromoHandler;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WrapperFactory implements dagger.internal.Factory<PromoDispatcher> {

    private final AppModule module;
    private final Provider<List<PromoHandler>> listProvider;

    public WrapperFactory(
            AppModule module,
            Provider<List<PromoHandler>> listProvider) {
        this.module = module;
        this.listProvider = listProvider;
    }

    @Override
    public PromoDispatcher get() {
        return provideInstance(module, listProvider.get());
    }

    public static WrapperFactory create(
            AppModule module,
            Provider<List<PromoHandler>> listProvider) {
        return new WrapperFactory(module, listProvider);
    }

    public static PromoDispatcher provideInstance(
            AppModule module,
            List<PromoHandler> delegates) {
        // The list is passed on as received, empty or not. Only a null dispatcher is rejected,
        // with NullPointerException.
        return Preconditions.checkNotNullFromProvides(
                module.createCustomPromoHandlers(
                        delegates));
    }
}
