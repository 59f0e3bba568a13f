package app.factories;

import analytics4.Analyst;
import app.audio.AudioPlayer;
import app.audio.SoundPlayer;
import app.chord.GamePresenter;
import app.chord.SongRepository;
import app.config.AppConfig;
import app.service.AppComponent;
import lanvitec.placement.LanviTecListener;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies app.chord.GamePresenter via provideSongScreenModel. This is a different type from the
 * app.game.GamePresenter used by LoaderModule.
 */
public final class ControllerProvider implements b_2<GamePresenter> {
  private final AppModule module;

  private final a_2<SongRepository> serviceProvider;

  private final a_2<SoundPlayer> sourceProvider;

  private final a_2<AudioPlayer> cacheProvider;

  /**
   * This has the same type as cacheProvider. Only argument position tells the two AudioPlayer
   * values apart, so the compiler will not catch a swap.
   */
  private final a_2<AudioPlayer> backupCacheProvider;

  private final a_2<Analyst> clockProvider;

  private final a_2<AppConfig> environmentProvider;

  private final a_2<AppComponent> inputProvider;

  private final a_2<LanviTecListener> executorProvider;

  public ControllerProvider(final AppModule module,
      final a_2<SongRepository> serviceProvider,
      final a_2<SoundPlayer> sourceProvider,
      final a_2<AudioPlayer> cacheProvider,
      final a_2<AudioPlayer> backupCacheProvider, final a_2<Analyst> clockProvider,
      final a_2<AppConfig> environmentProvider, final a_2<AppComponent> inputProvider,
      final a_2<LanviTecListener> executorProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.sourceProvider = sourceProvider;
    this.cacheProvider = cacheProvider;
    this.backupCacheProvider = backupCacheProvider;
    this.clockProvider = clockProvider;
    this.environmentProvider = environmentProvider;
    this.inputProvider = inputProvider;
    this.executorProvider = executorProvider;
  }

  public static ControllerProvider create(final AppModule module,
      final a_2<SongRepository> serviceProvider,
      final a_2<SoundPlayer> sourceProvider,
      final a_2<AudioPlayer> cacheProvider,
      final a_2<AudioPlayer> backupCacheProvider, final a_2<Analyst> clockProvider,
      final a_2<AppConfig> environmentProvider, final a_2<AppComponent> inputProvider,
      final a_2<LanviTecListener> executorProvider) {
    return new ControllerProvider(module, serviceProvider, sourceProvider, cacheProvider, backupCacheProvider, clockProvider, environmentProvider, inputProvider, executorProvider);
  }

  public static GamePresenter proxyController(final AppModule instance,
      final SongRepository service, final SoundPlayer audioPlayer, final AudioPlayer cache,
      final AudioPlayer backupCache, final Analyst analytics, final AppConfig config,
      final AppComponent input, final LanviTecListener promoScheduler) {
    // The order is service, SoundPlayer, first AudioPlayer, second AudioPlayer, Analyst,
    // AppConfig, AppComponent, listener. It must match provideSongScreenModel.
    return d_2.d(instance.provideSongScreenModel(service, audioPlayer, cache, backupCache, analytics, config, input, promoScheduler));
  }

  @Override
  public GamePresenter get() {
    // All eight providers are queried left to right on every call, and nothing is cached.
    return proxyController(module, serviceProvider.get(), sourceProvider.get(), cacheProvider.get(), backupCacheProvider.get(), clockProvider.get(), environmentProvider.get(), inputProvider.get(), executorProvider.get());
  }
}
