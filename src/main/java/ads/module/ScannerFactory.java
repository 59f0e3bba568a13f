/*
 * Supplies a GameScreen by feeding an AppComponent, an AppConfig, a LocalizationResolver and a
 * ChordRepoListener to AppModule.createGameRepositories. Each input is pulled from its provider
 * inside get(), in that order. The static provideScanner then performs the module call and null
 * check.
 */
package ads.module;

import app.config.AppConfig;
import app.game2.GameScreen;
import app.service.AppComponent;
import chords.ChordRepoListener;
import localization.LocalizationResolver;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScannerFactory implements Factory<GameScreen> {
  private final AppModule module;

  /**
   * Field names don't match their types: store holds AppComponent, reporter AppConfig, clock
   * LocalizationResolver and logger ChordRepoListener, so rely on the types when rewiring.
   */
  private final Provider<AppComponent> store;

  private final Provider<AppConfig> reporter;

  private final Provider<LocalizationResolver> clock;

  private final Provider<ChordRepoListener> logger;

  public ScannerFactory(AppModule module, Provider<AppComponent> store,
      Provider<AppConfig> reporter, Provider<LocalizationResolver> clock,
      Provider<ChordRepoListener> logger) {
    this.module = module;
    this.store = store;
    this.reporter = reporter;
    this.clock = clock;
    this.logger = logger;
  }

  @Override
  public GameScreen get() {
    // Every call resolves all four providers before the module runs, so all four bindings must be
    // available.
    return provideScanner(module, store.get(), reporter.get(), clock.get(), logger.get());
  }

  public static ScannerFactory create(AppModule module, Provider<AppComponent> store,
      Provider<AppConfig> reporter, Provider<LocalizationResolver> clock,
      Provider<ChordRepoListener> logger) {
    return new ScannerFactory(module, store, reporter, clock, logger);
  }

  public static GameScreen provideScanner(AppModule instance, AppComponent store,
      AppConfig reporter, LocalizationResolver clock, ChordRepoListener logger) {
    // Nothing here scans; a null GameScreen throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createGameRepositories(store, reporter, clock, logger));
  }
}
