/*
 * Supplies a PurchaseObserver by passing the BillingService from its provider to
 * AppModule.createPurchaseHelper. Each get() resolves the provider and calls the module anew.
 */
package ads.module;

import billing2.PurchaseObserver;
import billing3.BillingService;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class RepositoryFactory3 implements Factory<PurchaseObserver> {
  private final AppModule module;

  /**
   * Typed with a wildcard so a provider of any BillingService subtype fits.
   */
  private final Provider<? extends BillingService> network;

  public RepositoryFactory3(AppModule module, Provider<? extends BillingService> network) {
    this.module = module;
    this.network = network;
  }

  public static RepositoryFactory3 create(AppModule module, Provider<? extends BillingService> network) {
    return new RepositoryFactory3(module, network);
  }

  public static PurchaseObserver provideRepository(AppModule module, BillingService network) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNull(module.createPurchaseHelper(network));
  }

  @Override
  public PurchaseObserver get() {
    return provideRepository(module, network.get());
  }
}
