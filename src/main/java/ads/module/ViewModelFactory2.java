/*
 * Supplies an IdleTimer from AppModule.createScreenOffManager and the current AppCompatActivity.
 * NavigatorFactory takes this type as its only provider input, and the activity provider is asked
 * on every get().
 */
package ads.module;

import androidx.appcompat.app.AppCompatActivity;

import billing2.IdleTimer;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ViewModelFactory2 implements Factory<IdleTimer> {
  private final AppModule module;

  private final Provider<AppCompatActivity> activity;

  public ViewModelFactory2(AppModule module, Provider<AppCompatActivity> activity) {
    this.module = module;
    this.activity = activity;
  }

  public static ViewModelFactory2 create(AppModule module, Provider<AppCompatActivity> activity) {
    return new ViewModelFactory2(module, activity);
  }

  public static IdleTimer provideViewModel(AppModule module, AppCompatActivity activity) {
    // A null IdleTimer from the module raises a NullPointerException.
    return Preconditions.checkNotNull(module.createScreenOffManager(activity));
  }

  @Override
  public IdleTimer get() {
    return provideViewModel(module, activity.get());
  }
}
