/*
 * Dagger factory for GuitarPlayPromo: get() asks the provider for a PromoNavigator and builds a
 * fresh promo through the static provide, so no instance is reused between calls.
 */
package di.factory;

import app.navigation.PromoNavigator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoaderFactory implements Factory<GuitarPlayPromo> {
  private final Provider<PromoNavigator> provider;

  public LoaderFactory(Provider<PromoNavigator> provider) {
    this.provider = provider;
  }

  public static LoaderFactory create(Provider<PromoNavigator> provider) {
    return new LoaderFactory(provider);
  }

  public static GuitarPlayPromo provide(PromoNavigator promoNavigator) {
    return new GuitarPlayPromo(promoNavigator);
  }

  @Override
  public GuitarPlayPromo get() {
    return provide(provider.get());
  }
}
