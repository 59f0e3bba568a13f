/*
 * Dagger factory for a TutorialPresenter created by AppModule.provideSongListPresenter from a
 * TutorialRepository, an Analyst, an AppConfig and an AppComponent. get() resolves the four
 * providers in that order, passes them to the static proxyReport and rejects a null result. No
 * instance is kept, so each get() triggers a fresh module call.
 */
package app.factories;

import analytics4.Analyst;
import app.config.AppConfig;
import app.service.AppComponent;
import app.tutorial.TutorialPresenter;
import app.tutorial.TutorialRepository;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportProvider implements Factory<TutorialPresenter> {
  private final AppModule module;

  /**
   * Yields the TutorialRepository passed as task, the first argument of provideSongListPresenter.
   */
  private final Provider<TutorialRepository> taskProvider;

  /**
   * Yields the Analyst, which proxyReport names clock; environmentProvider's AppConfig is likewise
   * named environment there.
   */
  private final Provider<Analyst> clockProvider;

  private final Provider<AppConfig> environmentProvider;

  private final Provider<AppComponent> inputProvider;

  public ReportProvider(final AppModule module,
      final Provider<TutorialRepository> taskProvider, final Provider<Analyst> clockProvider,
      final Provider<AppConfig> environmentProvider,
      final Provider<AppComponent> inputProvider) {
    this.module = module;
    this.taskProvider = taskProvider;
    this.clockProvider = clockProvider;
    this.environmentProvider = environmentProvider;
    this.inputProvider = inputProvider;
  }

  public static ReportProvider create(final AppModule module,
      final Provider<TutorialRepository> taskProvider, final Provider<Analyst> clockProvider,
      final Provider<AppConfig> environmentProvider,
      final Provider<AppComponent> inputProvider) {
    return new ReportProvider(module, taskProvider, clockProvider, environmentProvider, inputProvider);
  }

  public static TutorialPresenter proxyReport(final AppModule instance,
      final TutorialRepository task, final Analyst clock, final AppConfig environment,
      final AppComponent input) {
    // NullPointerException if provideSongListPresenter returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSongListPresenter(task, clock, environment, input));
  }

  @Override
  public TutorialPresenter get() {
    return proxyReport(module, taskProvider.get(), clockProvider.get(), environmentProvider.get(), inputProvider.get());
  }
}
