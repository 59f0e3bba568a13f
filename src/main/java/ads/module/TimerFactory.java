/*
 * Supplies a json.ConfigDownloader built by AppModule.createNetworkPreferences from the
 * Application. No timing logic lives here; the factory forwards the Application and checks the
 * result.
 */
package ads.module;

import android.app.Application;

import json.ConfigDownloader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TimerFactory implements Factory<ConfigDownloader> {
  private final AppModule module;

  private final Provider<Application> application;

  public TimerFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public ConfigDownloader get() {
    // The Application is resolved on each call and no downloader is kept.
    return provideTimer(module, application.get());
  }

  public static TimerFactory create(AppModule module, Provider<Application> application) {
    return new TimerFactory(module, application);
  }

  public static ConfigDownloader provideTimer(AppModule instance, Application application) {
    // A null ConfigDownloader throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createNetworkPreferences(application));
  }
}
