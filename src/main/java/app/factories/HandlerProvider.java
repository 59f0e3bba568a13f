package app.factories;

import app.access.SettingsModel;
import app.access.SettingsPresenter;
import app.access.SettingsResolver;
import analytics4.Analyst;
import lanvitec.placement.LanviTecListener;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the SettingsPresenter from providePurchasePresenter. The field names do not match their
 * types: clockProvider yields the Analyst, and executorProvider yields the LanviTecListener.
 */
public final class HandlerProvider implements b_2<SettingsPresenter> {
  private final ServiceModule module;

  private final a_2<SettingsModel> repositoryProvider;

  private final a_2<SettingsResolver> handlerProvider;

  private final a_2<Analyst> clockProvider;

  private final a_2<LanviTecListener> executorProvider;

  public HandlerProvider(final ServiceModule module,
      final a_2<SettingsModel> repositoryProvider,
      final a_2<SettingsResolver> handlerProvider,
      final a_2<Analyst> clockProvider, final a_2<LanviTecListener> executorProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.handlerProvider = handlerProvider;
    this.clockProvider = clockProvider;
    this.executorProvider = executorProvider;
  }

  public static HandlerProvider create(final ServiceModule module,
      final a_2<SettingsModel> repositoryProvider,
      final a_2<SettingsResolver> handlerProvider,
      final a_2<Analyst> clockProvider, final a_2<LanviTecListener> executorProvider) {
    return new HandlerProvider(module, repositoryProvider, handlerProvider, clockProvider, executorProvider);
  }

  public static SettingsPresenter proxyHandler(final ServiceModule instance,
      final SettingsModel repository, final SettingsResolver handler, final Analyst analytics,
      final LanviTecListener executor) {
    return d_2.d(instance.providePurchasePresenter(repository, handler, analytics, executor));
  }

  @Override
  public SettingsPresenter get() {
    // Argument order must match providePurchasePresenter: model, resolver, Analyst, listener.
    // Providers are queried left to right, and a throw stops the rest.
    return proxyHandler(module, repositoryProvider.get(), handlerProvider.get(), clockProvider.get(), executorProvider.get());
  }
}
