/*
 * Dagger factory producing a GameView through LoaderModule.createProcessor, which reads
 * AppConfig.isForceDialog to choose between a SilentPracticePresenter and a PracticePresenter.
 * get() resolves five providers, passes them in createProcessor's parameter order to the static
 * proxyProcessor and null-checks the result. Because config is resolved and read on every call,
 * the variant is chosen per get(), not fixed when the factory is created.
 */
package app.factories;

import analytics4.Analyst;
import app.audio.SoundPlayer;
import app.config.AppConfig;
import app.game.GamePresenter;
import app.game.GameView;
import lanvitec.placement.LanviTecListener;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessorProvider implements Factory<GameView> {
  private final LoaderModule loaderModule;

  /**
   * Yields the GamePresenter that becomes createProcessor's controller argument and is handed to
   * whichever presenter variant is built.
   */
  private final Provider<GamePresenter> loaderProvider;

  private final Provider<SoundPlayer> sourceProvider;

  /**
   * Its AppConfig is consulted only for isForceDialog and is not passed on to either presenter.
   */
  private final Provider<AppConfig> environmentProvider;

  private final Provider<Analyst> analyticsProvider;

  private final Provider<LanviTecListener> promoSchedulerProvider;

  public ProcessorProvider(final LoaderModule loaderModule,
      final Provider<GamePresenter> loaderProvider,
      final Provider<SoundPlayer> sourceProvider,
      final Provider<AppConfig> environmentProvider,
      final Provider<Analyst> analyticsProvider,
      final Provider<LanviTecListener> promoSchedulerProvider) {
    this.loaderModule = loaderModule;
    this.loaderProvider = loaderProvider;
    this.sourceProvider = sourceProvider;
    this.environmentProvider = environmentProvider;
    this.analyticsProvider = analyticsProvider;
    this.promoSchedulerProvider = promoSchedulerProvider;
  }

  public static ProcessorProvider create(final LoaderModule loaderModule,
      final Provider<GamePresenter> loaderProvider,
      final Provider<SoundPlayer> sourceProvider,
      final Provider<AppConfig> environmentProvider,
      final Provider<Analyst> analyticsProvider,
      final Provider<LanviTecListener> promoSchedulerProvider) {
    return new ProcessorProvider(loaderModule, loaderProvider, sourceProvider, environmentProvider, analyticsProvider, promoSchedulerProvider);
  }

  public static GameView proxyProcessor(final LoaderModule instance,
      final GamePresenter loader, final SoundPlayer sound, final AppConfig config,
      final Analyst analytics, final LanviTecListener promoScheduler) {
    // Argument order here is loader, sound, config, analytics, promoScheduler, matching
    // createProcessor; the presenters themselves take a different order inside the module.
    return Preconditions.checkNotNullFromProvides(instance.createProcessor(loader, sound, config, analytics, promoScheduler));
  }

  @Override
  public GameView get() {
    return proxyProcessor(loaderModule, loaderProvider.get(), sourceProvider.get(), environmentProvider.get(), analyticsProvider.get(), promoSchedulerProvider.get());
  }
}
