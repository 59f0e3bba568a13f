/*
 * Supplies a RelativeLayout built by AppModule.createRootLayout from the Application context. The
 * factory only resolves the Application provider and null-checks what the module returns.
 */
package ads.module;

import android.app.Application;
import android.widget.RelativeLayout;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LayoutFactory implements Factory<RelativeLayout> {
  private final AppModule module;

  private final Provider<Application> application;

  public LayoutFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public RelativeLayout get() {
    // This class stores no result, so each get() asks the module again and may receive a new
    // layout.
    return provideLayout(module, application.get());
  }

  public static LayoutFactory create(AppModule module, Provider<Application> application) {
    return new LayoutFactory(module, application);
  }

  public static RelativeLayout provideLayout(AppModule instance, Application application) {
    // A null layout from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createRootLayout(application));
  }
}
