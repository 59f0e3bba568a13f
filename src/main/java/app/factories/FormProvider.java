/*
 * Dagger factory creating a MainPresenter through AppModule.providePlayerModel from a
 * SongDataSource, a SoundPlayer, an Analyst, a Settings2, a LanviTecListener and an AppComponent.
 * The six providers are stored unchanged; get() resolves them, passes them to the static proxyForm
 * in the module's parameter order and null-checks the result, building a new one on every call.
 */
package app.factories;

import analytics4.Analyst;
import app.audio.SoundPlayer;
import app.chord.MainPresenter;
import app.chord.SongDataSource;
import app.service.AppComponent;
import app.service.Settings2;
import lanvitec.placement.LanviTecListener;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FormProvider implements Factory<MainPresenter> {
  private final AppModule module;

  /**
   * Yields the SongDataSource passed as detail, the first argument to providePlayerModel.
   */
  private final Provider<SongDataSource> detailProvider;

  private final Provider<SoundPlayer> sourceProvider;

  /**
   * Despite its name, this supplies the Analyst passed as analytics. executorProvider likewise
   * supplies the LanviTecListener.
   */
  private final Provider<Analyst> clockProvider;

  private final Provider<Settings2> storeProvider;

  /**
   * Constructor and create take this before inputProvider, and providePlayerModel also expects
   * executor before input; keep the two orders matched when adding arguments.
   */
  private final Provider<LanviTecListener> executorProvider;

  private final Provider<AppComponent> inputProvider;

  public FormProvider(final AppModule module,
      final Provider<SongDataSource> detailProvider,
      final Provider<SoundPlayer> sourceProvider, final Provider<Analyst> clockProvider,
      final Provider<Settings2> storeProvider,
      final Provider<LanviTecListener> executorProvider,
      final Provider<AppComponent> inputProvider) {
    this.module = module;
    this.detailProvider = detailProvider;
    this.sourceProvider = sourceProvider;
    this.clockProvider = clockProvider;
    this.storeProvider = storeProvider;
    this.executorProvider = executorProvider;
    this.inputProvider = inputProvider;
  }

  public static FormProvider create(final AppModule module,
      final Provider<SongDataSource> detailProvider,
      final Provider<SoundPlayer> sourceProvider, final Provider<Analyst> clockProvider,
      final Provider<Settings2> storeProvider,
      final Provider<LanviTecListener> executorProvider,
      final Provider<AppComponent> inputProvider) {
    return new FormProvider(module, detailProvider, sourceProvider, clockProvider, storeProvider, executorProvider, inputProvider);
  }

  public static MainPresenter proxyForm(final AppModule instance,
      final SongDataSource detail, final SoundPlayer sound, final Analyst analytics,
      final Settings2 store, final LanviTecListener executor, final AppComponent input) {
    return Preconditions.checkNotNullFromProvides(instance.providePlayerModel(detail, sound, analytics, store, executor, input));
  }

  @Override
  public MainPresenter get() {
    // Arguments are evaluated left to right, so detailProvider is resolved first and inputProvider
    // last; a failure in any provider stops construction before the module is called.
    return proxyForm(module, detailProvider.get(), sourceProvider.get(), clockProvider.get(), storeProvider.get(), executorProvider.get(), inputProvider.get());
  }
}
