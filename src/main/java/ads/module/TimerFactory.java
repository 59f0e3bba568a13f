package ads.module;

import android.app.Application;

import json.ConfigDownloader;

/**
 * Provides a ConfigDownloader from AppModule.createNetworkPreferences. The Application is its only
 * input.
 */
public final class TimerFactory implements lk.b_2<ConfigDownloader> {
  private final AppModule module;

  private final kl.a_2<Application> application;

  public TimerFactory(AppModule module, kl.a_2<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public ConfigDownloader get() {
    // Calls the module again on each get(); nothing is kept between calls.
    return provideTimer(module, application.get());
  }

  public static TimerFactory create(AppModule module, kl.a_2<Application> application) {
    return new TimerFactory(module, application);
  }

  public static ConfigDownloader provideTimer(AppModule instance, Application application) {
    return lk.d_2.d(instance.createNetworkPreferences(application));
  }
}
