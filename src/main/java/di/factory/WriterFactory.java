/*
 * Dagger factory for UnlockByRewardPromo; each get() call fetches a PromoNavigator from the
 * provider and constructs a separate promo through the static provide.
 */
package di.factory;

import app.navigation.PromoNavigator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class WriterFactory implements Factory<UnlockByRewardPromo> {
  private final Provider<PromoNavigator> provider;

  public WriterFactory(Provider<PromoNavigator> provider) {
    this.provider = provider;
  }

  public static WriterFactory create(Provider<PromoNavigator> provider) {
    return new WriterFactory(provider);
  }

  public static UnlockByRewardPromo provide(PromoNavigator promoNavigator) {
    return new UnlockByRewardPromo(promoNavigator);
  }

  @Override
  public UnlockByRewardPromo get() {
    return provide(provider.get());
  }
}
