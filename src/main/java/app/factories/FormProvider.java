package app.factories;

import analytics4.Analyst;
import app.audio.SoundPlayer;
import app.chord.MainPresenter;
import app.chord.SongDataSource;
import app.service.AppComponent;
import app.service.Settings2;
import lanvitec.placement.LanviTecListener;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the MainPresenter from providePlayerModel, built from the SongDataSource plus sound,
 * analytics, settings and promo dependencies.
 */
public final class FormProvider implements b_2<MainPresenter> {
  private final AppModule module;

  private final a_2<SongDataSource> detailProvider;

  private final a_2<SoundPlayer> sourceProvider;

  /**
   * Despite its name, this supplies the Analyst passed as analytics. executorProvider likewise
   * supplies the LanviTecListener.
   */
  private final a_2<Analyst> clockProvider;

  private final a_2<Settings2> storeProvider;

  private final a_2<LanviTecListener> executorProvider;

  private final a_2<AppComponent> inputProvider;

  public FormProvider(final AppModule module,
      final a_2<SongDataSource> detailProvider,
      final a_2<SoundPlayer> sourceProvider, final a_2<Analyst> clockProvider,
      final a_2<Settings2> storeProvider,
      final a_2<LanviTecListener> executorProvider,
      final a_2<AppComponent> inputProvider) {
    this.module = module;
    this.detailProvider = detailProvider;
    this.sourceProvider = sourceProvider;
    this.clockProvider = clockProvider;
    this.storeProvider = storeProvider;
    this.executorProvider = executorProvider;
    this.inputProvider = inputProvider;
  }

  public static FormProvider create(final AppModule module,
      final a_2<SongDataSource> detailProvider,
      final a_2<SoundPlayer> sourceProvider, final a_2<Analyst> clockProvider,
      final a_2<Settings2> storeProvider,
      final a_2<LanviTecListener> executorProvider,
      final a_2<AppComponent> inputProvider) {
    return new FormProvider(module, detailProvider, sourceProvider, clockProvider, storeProvider, executorProvider, inputProvider);
  }

  public static MainPresenter proxyForm(final AppModule instance,
      final SongDataSource detail, final SoundPlayer sound, final Analyst analytics,
      final Settings2 store, final LanviTecListener executor, final AppComponent input) {
    // inputProvider comes last in the constructor and is passed last here. The order must match
    // providePlayerModel.
    return d_2.d(instance.providePlayerModel(detail, sound, analytics, store, executor, input));
  }

  @Override
  public MainPresenter get() {
    // Each call queries all six providers again, left to right.
    return proxyForm(module, detailProvider.get(), sourceProvider.get(), clockProvider.get(), storeProvider.get(), executorProvider.get(), inputProvider.get());
  }
}
