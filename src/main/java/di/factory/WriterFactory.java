package di.factory;

import app.promo5.TutorialModel;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * get() asks the provider on every call and builds a new UnlockByRewardPromo each time, with
 * nothing cached.
 */
public final class WriterFactory implements Factory<UnlockByRewardPromo> {
  private final Provider<TutorialModel> provider;

  public WriterFactory(Provider<TutorialModel> provider) {
    this.provider = provider;
  }

  public static WriterFactory create(Provider<TutorialModel> provider) {
    return new WriterFactory(provider);
  }

  public static UnlockByRewardPromo provide(TutorialModel tutorialModel) {
    return new UnlockByRewardPromo(tutorialModel);
  }

  @Override
  public UnlockByRewardPromo get() {
    return provide(provider.get());
  }
}
