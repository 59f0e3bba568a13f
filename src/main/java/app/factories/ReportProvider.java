package app.factories;

import analytics4.Analyst;
import app.config.AppConfig;
import app.service.AppComponent;
import app.tutorial.TutorialPresenter;
import app.tutorial.TutorialRepository;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the TutorialPresenter from provideSongListPresenter on the AppModule.
 */
public final class ReportProvider implements b_2<TutorialPresenter> {
  private final AppModule module;

  private final a_2<TutorialRepository> taskProvider;

  /**
   * Despite its name, this supplies the Analyst, which is passed on as the clock argument.
   */
  private final a_2<Analyst> clockProvider;

  private final a_2<AppConfig> environmentProvider;

  private final a_2<AppComponent> inputProvider;

  public ReportProvider(final AppModule module,
      final a_2<TutorialRepository> taskProvider, final a_2<Analyst> clockProvider,
      final a_2<AppConfig> environmentProvider,
      final a_2<AppComponent> inputProvider) {
    this.module = module;
    this.taskProvider = taskProvider;
    this.clockProvider = clockProvider;
    this.environmentProvider = environmentProvider;
    this.inputProvider = inputProvider;
  }

  public static ReportProvider create(final AppModule module,
      final a_2<TutorialRepository> taskProvider, final a_2<Analyst> clockProvider,
      final a_2<AppConfig> environmentProvider,
      final a_2<AppComponent> inputProvider) {
    return new ReportProvider(module, taskProvider, clockProvider, environmentProvider, inputProvider);
  }

  public static TutorialPresenter proxyReport(final AppModule instance,
      final TutorialRepository task, final Analyst clock, final AppConfig environment,
      final AppComponent input) {
    return d_2.d(instance.provideSongListPresenter(task, clock, environment, input));
  }

  @Override
  public TutorialPresenter get() {
    // Order must match provideSongListPresenter: repository, Analyst, AppConfig, AppComponent.
    // Each call queries all four providers again.
    return proxyReport(module, taskProvider.get(), clockProvider.get(), environmentProvider.get(), inputProvider.get());
  }
}
