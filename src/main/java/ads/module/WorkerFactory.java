/*
 * Supplies a PushTracker built by ServicesModule.createNotificationsLogger from the Application
 * and an analytics4 Analyst. get() resolves both providers, then the static provideWorker calls
 * the module and null-checks the result.
 */
package ads.module;

import android.app.Application;

import analytics4.Analyst;
import app.push3.PushTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkerFactory implements Factory<PushTracker> {
  private final ServicesModule module;

  private final Provider<Application> application;

  /**
   * queue holds an Analyst provider, wildcard-bounded so a provider of any Analyst implementation
   * fits.
   */
  private final Provider<? extends Analyst> queue;

  public WorkerFactory(ServicesModule module, Provider<Application> application,
      Provider<? extends Analyst> queue) {
    this.module = module;
    this.application = application;
    this.queue = queue;
  }

  @Override
  public PushTracker get() {
    // Nothing is cached, so each call builds through the module again.
    return provideWorker(module, application.get(), queue.get());
  }

  public static WorkerFactory create(ServicesModule module, Provider<Application> application,
      Provider<? extends Analyst> queue) {
    return new WorkerFactory(module, application, queue);
  }

  public static PushTracker provideWorker(ServicesModule instance, Application application,
      Analyst queue) {
    // A null PushTracker from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createNotificationsLogger(application, queue));
  }
}
