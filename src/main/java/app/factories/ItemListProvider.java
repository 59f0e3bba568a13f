/*
 * Dagger factory yielding an app.chords3.Provider of single Chord values, obtained from
 * AppModule.provideEmptyChordSource with the GameScreen resolved at each get(). It stores no
 * result, so each call asks the module again.
 */
package app.factories;

import app.chord2.Chord;
import app.game2.GameScreen;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ItemListProvider implements Factory<app.chords3.Provider<Chord>> {
  private final AppModule module;

  private final Provider<GameScreen> configProvider;

  public ItemListProvider(final AppModule module,
      final Provider<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static ItemListProvider create(final AppModule module,
      final Provider<GameScreen> configProvider) {
    return new ItemListProvider(module, configProvider);
  }

  public static app.chords3.Provider<Chord> proxyItemList(final AppModule instance,
      final GameScreen config) {
    // A null source from the module raises NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideEmptyChordSource(config));
  }

  @Override
  public app.chords3.Provider<Chord> get() {
    return proxyItemList(module, configProvider.get());
  }
}
