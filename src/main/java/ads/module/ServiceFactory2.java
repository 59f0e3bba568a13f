/*
 * Supplies a PromoProductIdSource from NotificationsPromoModule.createNotificationsModel, using
 * the KeyValueStore from its provider. ControllerFactory2 takes this type as its first input, and
 * the provider is resolved on each get().
 */
package ads.module;

import app.service.KeyValueStore;
import javax.inject.Provider;
import unsubscribe.PromoProductIdSource;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ServiceFactory2 implements Factory<PromoProductIdSource> {
  private final NotificationsPromoModule module;

  /**
   * Accepts a provider of any KeyValueStore subtype.
   */
  private final Provider<? extends KeyValueStore> database;

  public ServiceFactory2(NotificationsPromoModule module, Provider<? extends KeyValueStore> database) {
    this.module = module;
    this.database = database;
  }

  public static ServiceFactory2 create(NotificationsPromoModule module,
      Provider<? extends KeyValueStore> database) {
    return new ServiceFactory2(module, database);
  }

  public static PromoProductIdSource provideService(NotificationsPromoModule module,
      KeyValueStore database) {
    // checkNotNull turns a null module result into a NullPointerException.
    return Preconditions.checkNotNull(module.createNotificationsModel(database));
  }

  @Override
  public PromoProductIdSource get() {
    return provideService(module, database.get());
  }
}
