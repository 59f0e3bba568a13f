package di.factory;

import app.promo5.TutorialModel;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() asks the provider on every call and builds a new EvdaNo each time, with nothing
 * cached.
 */
public final class ParserFactory implements Factory<EvdaNo> {
  private final Provider<TutorialModel> provider;

  public ParserFactory(Provider<TutorialModel> provider) {
    this.provider = provider;
  }

  public static ParserFactory create(Provider<TutorialModel> provider) {
    return new ParserFactory(provider);
  }

  public static EvdaNo provide(TutorialModel tutorialModel) {
    return new EvdaNo(tutorialModel);
  }

  @Override
  public EvdaNo get() {
    return provide(provider.get());
  }
}
