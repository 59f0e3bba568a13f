package app.factories;

import app.chord2.Chord;
import app.game2.GameScreen;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies a source of a single Chord from provideEmptyChordSource. The GameScreen is fetched on
 * each get.
 */
public final class ItemListProvider implements b_2<app.chords3.Provider<Chord>> {
  private final AppModule module;

  private final a_2<GameScreen> configProvider;

  public ItemListProvider(final AppModule module,
      final a_2<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static ItemListProvider create(final AppModule module,
      final a_2<GameScreen> configProvider) {
    return new ItemListProvider(module, configProvider);
  }

  public static app.chords3.Provider<Chord> proxyItemList(final AppModule instance,
      final GameScreen config) {
    return d_2.d(instance.provideEmptyChordSource(config));
  }

  @Override
  public app.chords3.Provider<Chord> get() {
    // Nothing is stored between calls.
    return proxyItemList(module, configProvider.get());
  }
}
