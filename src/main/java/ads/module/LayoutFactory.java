package ads.module;

import android.app.Application;
import android.widget.RelativeLayout;

/**
 * Provides a RelativeLayout from AppModule.createRootLayout, built from the Application.
 */
public final class LayoutFactory implements lk.b_2<RelativeLayout> {
  private final AppModule module;

  private final kl.a_2<Application> application;

  public LayoutFactory(AppModule module, kl.a_2<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public RelativeLayout get() {
    // The module is called on every get(); no layout is kept here.
    return provideLayout(module, application.get());
  }

  public static LayoutFactory create(AppModule module, kl.a_2<Application> application) {
    return new LayoutFactory(module, application);
  }

  public static RelativeLayout provideLayout(AppModule instance, Application application) {
    return lk.d_2.d(instance.createRootLayout(application));
  }
}
