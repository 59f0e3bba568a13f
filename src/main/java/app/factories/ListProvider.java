package app.factories;

import app.chord2.Chord;
import app.game2.GameScreen;
import java.util.List;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * The produced value is itself an app.chords3.Provider of a chord list, returned as
 * provideChordsSource gives it.
 */
public final class ListProvider implements b_2<app.chords3.Provider<List<Chord>>> {
  private final AppModule module;

  private final a_2<GameScreen> configProvider;

  public ListProvider(final AppModule module,
      final a_2<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static ListProvider create(final AppModule module,
      final a_2<GameScreen> configProvider) {
    return new ListProvider(module, configProvider);
  }

  public static app.chords3.Provider<List<Chord>> proxyList(final AppModule instance,
      final GameScreen config) {
    return d_2.d(instance.provideChordsSource(config));
  }

  @Override
  public app.chords3.Provider<List<Chord>> get() {
    // The GameScreen is fetched again on every call.
    return proxyList(module, configProvider.get());
  }
}
