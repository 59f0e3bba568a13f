/*
 * Dagger factory assembling a GamePresenter from eight injected dependencies through
 * AppModule.provideSongScreenModel. The constructor and create only keep the module and the eight
 * providers; get() resolves each provider in declaration order, feeds the values to the static
 * proxyController, and null-checks the module's result. Nothing is cached, so every get() builds a
 * new set of arguments and makes a new module call.
 */
package app.factories;

import analytics4.Analyst;
import app.audio.AudioPlayer;
import app.audio.SoundPlayer;
import app.chord.GamePresenter;
import app.chord.SongRepository;
import app.config.AppConfig;
import app.service.AppComponent;
import lanvitec.placement.LanviTecListener;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ControllerProvider implements Factory<GamePresenter> {
  private final AppModule module;

  private final Provider<SongRepository> serviceProvider;

  private final Provider<SoundPlayer> sourceProvider;

  /**
   * Two providers share the type AudioPlayer, so the compiler cannot catch a swap: cacheProvider
   * must feed the cache argument and backupCacheProvider the backupCache argument, both in the
   * constructor order and in the call in get().
   */
  private final Provider<AudioPlayer> cacheProvider;

  private final Provider<AudioPlayer> backupCacheProvider;

  /**
   * Yields the Analyst that becomes the analytics argument; likewise environmentProvider feeds
   * config, inputProvider feeds input and executorProvider feeds promoScheduler.
   */
  private final Provider<Analyst> clockProvider;

  private final Provider<AppConfig> environmentProvider;

  private final Provider<AppComponent> inputProvider;

  private final Provider<LanviTecListener> executorProvider;

  public ControllerProvider(final AppModule module,
      final Provider<SongRepository> serviceProvider,
      final Provider<SoundPlayer> sourceProvider,
      final Provider<AudioPlayer> cacheProvider,
      final Provider<AudioPlayer> backupCacheProvider, final Provider<Analyst> clockProvider,
      final Provider<AppConfig> environmentProvider, final Provider<AppComponent> inputProvider,
      final Provider<LanviTecListener> executorProvider) {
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
      final Provider<SongRepository> serviceProvider,
      final Provider<SoundPlayer> sourceProvider,
      final Provider<AudioPlayer> cacheProvider,
      final Provider<AudioPlayer> backupCacheProvider, final Provider<Analyst> clockProvider,
      final Provider<AppConfig> environmentProvider, final Provider<AppComponent> inputProvider,
      final Provider<LanviTecListener> executorProvider) {
    return new ControllerProvider(module, serviceProvider, sourceProvider, cacheProvider, backupCacheProvider, clockProvider, environmentProvider, inputProvider, executorProvider);
  }

  public static GamePresenter proxyController(final AppModule instance,
      final SongRepository service, final SoundPlayer audioPlayer, final AudioPlayer cache,
      final AudioPlayer backupCache, final Analyst analytics, final AppConfig config,
      final AppComponent input, final LanviTecListener promoScheduler) {
    return Preconditions.checkNotNullFromProvides(instance.provideSongScreenModel(service, audioPlayer, cache, backupCache, analytics, config, input, promoScheduler));
  }

  @Override
  public GamePresenter get() {
    // Java evaluates these arguments left to right, so providers run from serviceProvider to
    // executorProvider; if one throws, later ones are never asked and the module is not called.
    return proxyController(module, serviceProvider.get(), sourceProvider.get(), cacheProvider.get(), backupCacheProvider.get(), clockProvider.get(), environmentProvider.get(), inputProvider.get(), executorProvider.get());
  }
}
