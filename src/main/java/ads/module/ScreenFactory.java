/*
 * Builds an UnlockByRewardPresenter from a PageNavigator and a PromoResultListener via
 * UnlockByRewardModule.createUnlockByRewardPromo. Both inputs are resolved from providers on each
 * get().
 */
package ads.module;

import app.service.PageNavigator;
import di.factory.PromoResultListener;
import promo.unlock.UnlockByRewardPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScreenFactory implements Factory<UnlockByRewardPresenter> {
  private final UnlockByRewardModule module;

  /**
   * store holds the PageNavigator, the type PreferencesFactory supplies. clock holds the
   * PromoResultListener and is wildcard-bounded so providers of subtypes fit.
   */
  private final Provider<PageNavigator> store;

  private final Provider<? extends PromoResultListener> clock;

  public ScreenFactory(UnlockByRewardModule module, Provider<PageNavigator> store,
      Provider<? extends PromoResultListener> clock) {
    this.module = module;
    this.store = store;
    this.clock = clock;
  }

  @Override
  public UnlockByRewardPresenter get() {
    // The PageNavigator provider is queried before the listener provider, following argument
    // order.
    return provideScreen(module, store.get(), clock.get());
  }

  public static ScreenFactory create(UnlockByRewardModule module, Provider<PageNavigator> store,
      Provider<? extends PromoResultListener> clock) {
    return new ScreenFactory(module, store, clock);
  }

  public static UnlockByRewardPresenter provideScreen(UnlockByRewardModule instance,
      PageNavigator store, PromoResultListener clock) {
    // A null presenter from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createUnlockByRewardPromo(store, clock));
  }
}
