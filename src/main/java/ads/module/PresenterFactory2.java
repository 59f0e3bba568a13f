/*
 * Supplies a ChordRepoListener by passing the RouterHolder from its provider to
 * AppModule.createRepositoriesListener on each get(). RouterHolder is the type ConfigFactory2
 * builds.
 */
package ads.module;

import billing2.RouterHolder;
import chords.ChordRepoListener;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class PresenterFactory2 implements Factory<ChordRepoListener> {
  private final AppModule module;

  private final Provider<RouterHolder> config;

  public PresenterFactory2(AppModule module, Provider<RouterHolder> config) {
    this.module = module;
    this.config = config;
  }

  public static PresenterFactory2 create(AppModule module, Provider<RouterHolder> config) {
    return new PresenterFactory2(module, config);
  }

  public static ChordRepoListener providePresenter(AppModule module, RouterHolder config) {
    // checkNotNull rejects a null listener with a NullPointerException instead of returning it.
    return Preconditions.checkNotNull(module.createRepositoriesListener(config));
  }

  @Override
  public ChordRepoListener get() {
    // No listener is kept, so a second get() builds through the module again.
    return providePresenter(module, config.get());
  }
}
