/*
 * Dagger factory for an app.chords3.Provider of GamePackIndex, built by
 * AppModule.providePacksSource from an AppComponent and a Gson instance. get() resolves the
 * AppComponent first and the Gson second, then calls the static proxySettings, which rejects a
 * null result.
 */
package app.factories;

import app.service.AppComponent;
import evmevo.data.GamePackIndex;
import com.google.gson.Gson;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsProvider implements Factory<app.chords3.Provider<GamePackIndex>> {
  private final AppModule module;

  private final Provider<AppComponent> inputProvider;

  /**
   * Supplies the Gson handed to providePacksSource alongside the AppComponent.
   */
  private final Provider<Gson> gsonProvider;

  public SettingsProvider(final AppModule module,
      final Provider<AppComponent> inputProvider, final Provider<Gson> gsonProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
    this.gsonProvider = gsonProvider;
  }

  public static SettingsProvider create(final AppModule module,
      final Provider<AppComponent> inputProvider, final Provider<Gson> gsonProvider) {
    return new SettingsProvider(module, inputProvider, gsonProvider);
  }

  public static app.chords3.Provider<GamePackIndex> proxySettings(final AppModule instance,
      final AppComponent input, final Gson gson) {
    // The returned object is a source of GamePackIndex, not an index itself.
    return Preconditions.checkNotNullFromProvides(instance.providePacksSource(input, gson));
  }

  @Override
  public app.chords3.Provider<GamePackIndex> get() {
    return proxySettings(module, inputProvider.get(), gsonProvider.get());
  }
}
