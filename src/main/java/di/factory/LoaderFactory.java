package di.factory;

import app.promo5.TutorialModel;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() asks the provider on every call and builds a new GuitarPlayPromo each time, with nothing
 * cached.
 */
public final class LoaderFactory implements Factory<GuitarPlayPromo> {
  private final Provider<TutorialModel> provider;

  public LoaderFactory(Provider<TutorialModel> provider) {
    this.provider = provider;
  }

  public static LoaderFactory create(Provider<TutorialModel> provider) {
    return new LoaderFactory(provider);
  }

  public static GuitarPlayPromo provide(TutorialModel tutorialModel) {
    return new GuitarPlayPromo(tutorialModel);
  }

  @Override
  public GuitarPlayPromo get() {
    return provide(provider.get());
  }
}
