/*
 * Dagger factory yielding an app.chords3.Provider of List<Chord> from
 * AppModule.provideChordsSource, given a GameScreen fetched at each get(). The returned object is
 * the source itself; resolving its list is left to whoever receives it.
 */
package app.factories;

import app.chord2.Chord;
import app.game2.GameScreen;
import java.util.List;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListProvider implements Factory<app.chords3.Provider<List<Chord>>> {
  private final AppModule module;

  private final Provider<GameScreen> configProvider;

  public ListProvider(final AppModule module,
      final Provider<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static ListProvider create(final AppModule module,
      final Provider<GameScreen> configProvider) {
    return new ListProvider(module, configProvider);
  }

  public static app.chords3.Provider<List<Chord>> proxyList(final AppModule instance,
      final GameScreen config) {
    // Turns a null return from provideChordsSource into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideChordsSource(config));
  }

  @Override
  public app.chords3.Provider<List<Chord>> get() {
    return proxyList(module, configProvider.get());
  }
}
