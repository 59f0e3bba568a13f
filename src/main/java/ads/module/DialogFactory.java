/*
 * Supplies a LocalizationResolver built by AppModule.createTranslator from the current
 * AppCompatActivity, asking the activity provider on every get(). ActivityLayoutFactory takes this
 * type as one of its inputs.
 */
package ads.module;

import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import localization.LocalizationResolver;

public final class DialogFactory implements Factory<LocalizationResolver> {
  private final AppModule module;

  private final Provider<AppCompatActivity> activity;

  public DialogFactory(AppModule module, Provider<AppCompatActivity> activity) {
    this.module = module;
    this.activity = activity;
  }

  public static DialogFactory create(AppModule module, Provider<AppCompatActivity> activity) {
    return new DialogFactory(module, activity);
  }

  public static LocalizationResolver provideDialogs(AppModule module, AppCompatActivity activity) {
    // Throws a NullPointerException if createTranslator yields null, so callers never receive
    // null.
    return Preconditions.checkNotNull(module.createTranslator(activity));
  }

  @Override
  public LocalizationResolver get() {
    return provideDialogs(module, activity.get());
  }
}
