/*
 * Supplies a DelayScheduler from AppModule.createScreenOffListener, fed with an IdleTimer, which
 * is the type ViewModelFactory2 produces. The IdleTimer provider is queried on every get().
 */
package ads.module;

import billing2.DelayScheduler;
import billing2.IdleTimer;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class NavigatorFactory implements Factory<DelayScheduler> {
  private final AppModule module;

  private final Provider<IdleTimer> screenState;

  public NavigatorFactory(AppModule module, Provider<IdleTimer> screenState) {
    this.module = module;
    this.screenState = screenState;
  }

  public static NavigatorFactory create(AppModule module, Provider<IdleTimer> screenState) {
    return new NavigatorFactory(module, screenState);
  }

  public static DelayScheduler provideNavigator(AppModule module, IdleTimer screenState) {
    // A null from the module becomes a NullPointerException, so a DelayScheduler built through
    // here is never null.
    return Preconditions.checkNotNull(module.createScreenOffListener(screenState));
  }

  @Override
  public DelayScheduler get() {
    return provideNavigator(module, screenState.get());
  }
}
