package di.factory;

import app.promo5.TutorialModel;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() asks the provider each call and builds a new ReviewPromo every time, with nothing cached.
 */
public final class ReaderFactory implements Factory<ReviewPromo> {
  private final Provider<TutorialModel> provider;

  public ReaderFactory(Provider<TutorialModel> provider) {
    this.provider = provider;
  }

  public static ReaderFactory create(Provider<TutorialModel> provider) {
    return new ReaderFactory(provider);
  }

  public static ReviewPromo provide(TutorialModel tutorialModel) {
    return new ReviewPromo(tutorialModel);
  }

  @Override
  public ReviewPromo get() {
    return provide(provider.get());
  }
}
