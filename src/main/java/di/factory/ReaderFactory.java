/*
 * Dagger factory for ReviewPromo whose get() pulls a PromoNavigator from the provider and passes
 * it to the static provide, returning a new ReviewPromo each time.
 */
package di.factory;

import app.navigation.PromoNavigator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderFactory implements Factory<ReviewPromo> {
  private final Provider<PromoNavigator> provider;

  public ReaderFactory(Provider<PromoNavigator> provider) {
    this.provider = provider;
  }

  public static ReaderFactory create(Provider<PromoNavigator> provider) {
    return new ReaderFactory(provider);
  }

  public static ReviewPromo provide(PromoNavigator promoNavigator) {
    return new ReviewPromo(promoNavigator);
  }

  @Override
  public ReviewPromo get() {
    return provide(provider.get());
  }
}
