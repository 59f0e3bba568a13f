/*
 * Dagger factory producing a ChangeListener2 typed on SongFlag by passing a resolved GameScreen to
 * AppModule.provideStrummingRepository. Both the GameScreen and the listener are obtained anew on
 * each get(), so this class does not share one listener between callers.
 */
package app.factories;

import app.strumming.SongFlag;
import app.game2.GameScreen;
import chords.ChangeListener2;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FilterProvider implements Factory<ChangeListener2<SongFlag>> {
  private final AppModule module;

  private final Provider<GameScreen> configProvider;

  public FilterProvider(final AppModule module,
      final Provider<GameScreen> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  public static FilterProvider create(final AppModule module,
      final Provider<GameScreen> configProvider) {
    return new FilterProvider(module, configProvider);
  }

  public static ChangeListener2<SongFlag> proxyFilter(final AppModule instance,
      final GameScreen config) {
    // Null from provideStrummingRepository is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideStrummingRepository(config));
  }

  @Override
  public ChangeListener2<SongFlag> get() {
    return proxyFilter(module, configProvider.get());
  }
}
