package ads.module;

import app.config.AppConfig;
import app.game2.GameScreen;
import app.service.AppComponent;
import chords.ChordRepoListener;
import localization.LocalizationResolver;

/**
 * Provides a GameScreen through AppModule.createGameRepositories. The field names do not match
 * their types; go by the types to see what each holder yields.
 */
public final class ScannerFactory implements lk.b_2<GameScreen> {
  private final AppModule module;

  private final kl.a_2<AppComponent> store;

  private final kl.a_2<AppConfig> reporter;

  private final kl.a_2<LocalizationResolver> clock;

  private final kl.a_2<ChordRepoListener> logger;

  public ScannerFactory(AppModule module, kl.a_2<AppComponent> store,
      kl.a_2<AppConfig> reporter, kl.a_2<LocalizationResolver> clock,
      kl.a_2<ChordRepoListener> logger) {
    this.module = module;
    this.store = store;
    this.reporter = reporter;
    this.clock = clock;
    this.logger = logger;
  }

  @Override
  public GameScreen get() {
    // Holders are read left to right, store through logger, before the module call. If one throws,
    // the later ones are not fetched.
    return provideScanner(module, store.get(), reporter.get(), clock.get(), logger.get());
  }

  public static ScannerFactory create(AppModule module, kl.a_2<AppComponent> store,
      kl.a_2<AppConfig> reporter, kl.a_2<LocalizationResolver> clock,
      kl.a_2<ChordRepoListener> logger) {
    return new ScannerFactory(module, store, reporter, clock, logger);
  }

  /**
   * Static form for callers that already hold all four values.
   */
  public static GameScreen provideScanner(AppModule instance, AppComponent store,
      AppConfig reporter, LocalizationResolver clock, ChordRepoListener logger) {
    return lk.d_2.d(instance.createGameRepositories(store, reporter, clock, logger));
  }
}
