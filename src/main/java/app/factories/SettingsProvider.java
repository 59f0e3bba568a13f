package app.factories;

import app.service.AppComponent;
import evmevo.data.GamePackIndex;
import com.google.gson.Gson;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the GamePackIndex source from providePacksSource, which receives both the AppComponent
 * and a Gson instance.
 */
public final class SettingsProvider implements b_2<app.chords3.Provider<GamePackIndex>> {
  private final AppModule module;

  private final a_2<AppComponent> inputProvider;

  private final a_2<Gson> gsonProvider;

  public SettingsProvider(final AppModule module,
      final a_2<AppComponent> inputProvider, final a_2<Gson> gsonProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
    this.gsonProvider = gsonProvider;
  }

  public static SettingsProvider create(final AppModule module,
      final a_2<AppComponent> inputProvider, final a_2<Gson> gsonProvider) {
    return new SettingsProvider(module, inputProvider, gsonProvider);
  }

  public static app.chords3.Provider<GamePackIndex> proxySettings(final AppModule instance,
      final AppComponent input, final Gson gson) {
    return d_2.d(instance.providePacksSource(input, gson));
  }

  @Override
  public app.chords3.Provider<GamePackIndex> get() {
    // The AppComponent is fetched before Gson. Each call queries both providers again and invokes
    // the module again.
    return proxySettings(module, inputProvider.get(), gsonProvider.get());
  }
}
