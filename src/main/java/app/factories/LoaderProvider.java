/*
 * Dagger factory for a GamePresenter built by LoaderModule.createLoader, which wraps its inputs in
 * a SongLibraryImpl. Construction stores the module and four providers; get() resolves them and
 * calls the static proxyLoader, which null-checks the result. Every get() yields a new
 * SongLibraryImpl, since createLoader always constructs one.
 */
package app.factories;

import app.config.AppConfig;
import app.game.GamePresenter;
import app.service.AppComponent;
import app.service.Settings2;
import billing2.ChordResolver;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoaderProvider implements Factory<GamePresenter> {
  private final LoaderModule loaderModule;

  private final Provider<AppComponent> inputProvider;

  private final Provider<ChordResolver> configProvider;

  /**
   * Yields the AppConfig that createLoader receives as its repository parameter.
   */
  private final Provider<AppConfig> environmentProvider;

  private final Provider<Settings2> storeProvider;

  public LoaderProvider(final LoaderModule loaderModule,
      final Provider<AppComponent> inputProvider,
      final Provider<ChordResolver> configProvider,
      final Provider<AppConfig> environmentProvider,
      final Provider<Settings2> storeProvider) {
    this.loaderModule = loaderModule;
    this.inputProvider = inputProvider;
    this.configProvider = configProvider;
    this.environmentProvider = environmentProvider;
    this.storeProvider = storeProvider;
  }

  public static LoaderProvider create(final LoaderModule loaderModule,
      final Provider<AppComponent> inputProvider,
      final Provider<ChordResolver> configProvider,
      final Provider<AppConfig> environmentProvider,
      final Provider<Settings2> storeProvider) {
    return new LoaderProvider(loaderModule, inputProvider, configProvider, environmentProvider, storeProvider);
  }

  public static GamePresenter proxyLoader(final LoaderModule instance, final AppComponent input,
      final ChordResolver config, final AppConfig repository, final Settings2 store) {
    return Preconditions.checkNotNullFromProvides(instance.createLoader(input, config, repository, store));
  }

  @Override
  public GamePresenter get() {
    // inputProvider is resolved first; its AppComponent is both the first argument and, inside
    // createLoader, the source of the page navigator.
    return proxyLoader(loaderModule, inputProvider.get(), configProvider.get(), environmentProvider.get(), storeProvider.get());
  }
}
