/*
 * Dagger factory that obtains a SettingsPresenter from ServiceModule by resolving four providers
 * on each get() and passing the values to the static proxyHandler. Construction stores only the
 * module and providers, so creating the factory triggers no module work, and every get() repeats
 * the whole chain.
 */
package app.factories;

import app.access.SettingsModel;
import app.access.SettingsPresenter;
import app.access.SettingsResolver;
import analytics4.Analyst;
import lanvitec.placement.LanviTecListener;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the SettingsPresenter from providePurchasePresenter. The field names do not match their
 * types: clockProvider yields the Analyst, and executorProvider yields the LanviTecListener.
 */
public final class HandlerProvider implements Factory<SettingsPresenter> {
  private final ServiceModule module;

  /**
   * Yields the SettingsModel passed as the repository argument.
   */
  private final Provider<SettingsModel> repositoryProvider;

  /**
   * Yields the SettingsResolver passed as the handler argument.
   */
  private final Provider<SettingsResolver> handlerProvider;

  private final Provider<Analyst> clockProvider;

  private final Provider<LanviTecListener> executorProvider;

  public HandlerProvider(final ServiceModule module,
      final Provider<SettingsModel> repositoryProvider,
      final Provider<SettingsResolver> handlerProvider,
      final Provider<Analyst> clockProvider, final Provider<LanviTecListener> executorProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
    this.clockProvider = clockProvider;
    this.executorProvider = executorProvider;
  }

  public static HandlerProvider create(final ServiceModule module,
      final Provider<SettingsModel> repositoryProvider,
      final Provider<SettingsResolver> handlerProvider,
      final Provider<Analyst> clockProvider, final Provider<LanviTecListener> executorProvider) {
    return new HandlerProvider(module, repositoryProvider, handlerProvider, clockProvider, executorProvider);
  }

  public static SettingsPresenter proxyHandler(final ServiceModule instance,
      final SettingsModel repository, final SettingsResolver handler, final Analyst analytics,
      final LanviTecListener executor) {
    // Null from providePurchasePresenter throws NullPointerException, so callers never receive a
    // null presenter.
    return Preconditions.checkNotNullFromProvides(instance.providePurchasePresenter(repository, handler, analytics, executor));
  }

  @Override
  public SettingsPresenter get() {
    // Providers are resolved left to right in the order providePurchasePresenter takes its
    // parameters: repository, handler, analytics, executor.
    return proxyHandler(module, repositoryProvider.get(), handlerProvider.get(), clockProvider.get(), executorProvider.get());
  }
}
