package app.factories;

import analytics4.Analyst;
import app.audio.SoundPlayer;
import app.config.AppConfig;
import app.game.GamePresenter;
import app.game.GameView;
import lanvitec.placement.LanviTecListener;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the GameView from LoaderModule.createProcessor. It picks SilentPracticePresenter or
 * PracticePresenter according to the AppConfig isForceDialog flag.
 */
public final class ProcessorProvider implements b_2<GameView> {
  private final LoaderModule loaderModule;

  private final a_2<GamePresenter> loaderProvider;

  private final a_2<SoundPlayer> sourceProvider;

  private final a_2<AppConfig> environmentProvider;

  private final a_2<Analyst> analyticsProvider;

  private final a_2<LanviTecListener> promoSchedulerProvider;

  public ProcessorProvider(final LoaderModule loaderModule,
      final a_2<GamePresenter> loaderProvider,
      final a_2<SoundPlayer> sourceProvider,
      final a_2<AppConfig> environmentProvider,
      final a_2<Analyst> analyticsProvider,
      final a_2<LanviTecListener> promoSchedulerProvider) {
    this.loaderModule = loaderModule;
    this.loaderProvider = loaderProvider;
    this.sourceProvider = sourceProvider;
    this.environmentProvider = environmentProvider;
    this.analyticsProvider = analyticsProvider;
    this.promoSchedulerProvider = promoSchedulerProvider;
  }

  public static ProcessorProvider create(final LoaderModule loaderModule,
      final a_2<GamePresenter> loaderProvider,
      final a_2<SoundPlayer> sourceProvider,
      final a_2<AppConfig> environmentProvider,
      final a_2<Analyst> analyticsProvider,
      final a_2<LanviTecListener> promoSchedulerProvider) {
    return new ProcessorProvider(loaderModule, loaderProvider, sourceProvider, environmentProvider, analyticsProvider, promoSchedulerProvider);
  }

  /**
   * The flag is read on each call. If its value changes between calls, a later call yields the
   * other presenter variant.
   */
  public static GameView proxyProcessor(final LoaderModule instance,
      final GamePresenter loader, final SoundPlayer sound, final AppConfig config,
      final Analyst analytics, final LanviTecListener promoScheduler) {
    return d_2.d(instance.createProcessor(loader, sound, config, analytics, promoScheduler));
  }

  @Override
  public GameView get() {
    // sourceProvider supplies the SoundPlayer. It goes second here but third into the presenter
    // constructors, and LoaderModule does that reordering.
    return proxyProcessor(loaderModule, loaderProvider.get(), sourceProvider.get(), environmentProvider.get(), analyticsProvider.get(), promoSchedulerProvider.get());
  }
}
