package ads.module;

import app.service.PageNavigator;
import di.factory.PromoResultListener;
import promo.unlock.UnlockByRewardPresenter;

/**
 * Provides an UnlockByRewardPresenter from UnlockByRewardModule.createUnlockByRewardPromo. The
 * store field holds a PageNavigator and clock holds a PromoResultListener.
 */
public final class ScreenFactory implements lk.b_2<UnlockByRewardPresenter> {
  private final UnlockByRewardModule module;

  private final kl.a_2<PageNavigator> store;

  private final kl.a_2<PromoResultListener> clock;

  public ScreenFactory(UnlockByRewardModule module, kl.a_2<PageNavigator> store,
      kl.a_2<PromoResultListener> clock) {
    this.module = module;
    this.store = store;
    this.clock = clock;
  }

  @Override
  public UnlockByRewardPresenter get() {
    // Both holders are fetched on each call, store first.
    return provideScreen(module, store.get(), clock.get());
  }

  public static ScreenFactory create(UnlockByRewardModule module, kl.a_2<PageNavigator> store,
      kl.a_2<PromoResultListener> clock) {
    return new ScreenFactory(module, store, clock);
  }

  public static UnlockByRewardPresenter provideScreen(UnlockByRewardModule instance,
      PageNavigator store, PromoResultListener clock) {
    return lk.d_2.d(instance.createUnlockByRewardPromo(store, clock));
  }
}
