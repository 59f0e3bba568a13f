package billing;

import app.navigation.PromoNavigator;
import dagger.internal.Factory;

/**
 * Builds the PromoNavigator that opens the promo screens over the attached activity.
 */
public final class PromoStorageFactory implements Factory<PromoNavigator> {
  private static final PromoStorageFactory INSTANCE = new PromoStorageFactory();

  @Override
  public PromoNavigator get() {
    return newInstance();
  }

  public static PromoStorageFactory create() {
    return INSTANCE;
  }

  public static PromoNavigator newInstance() {
    return new PromoNavigator();
  }
}
