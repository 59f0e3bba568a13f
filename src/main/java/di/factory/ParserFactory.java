package di.factory;

import app.navigation.PromoNavigator;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() asks the provider on every call and builds a new EvdaNo each time, with nothing
 * cached.
 */
public final class ParserFactory implements Factory<EvdaNo> {
  private final Provider<PromoNavigator> provider;

  public ParserFactory(Provider<PromoNavigator> provider) {
    this.provider = provider;
  }

  public static ParserFactory create(Provider<PromoNavigator> provider) {
    return new ParserFactory(provider);
  }

  public static EvdaNo provide(PromoNavigator promoNavigator) {
    return new EvdaNo(promoNavigator);
  }

  @Override
  public EvdaNo get() {
    return provide(provider.get());
  }
}
