package ads.module;

import android.app.Application;

import analytics4.Analyst;
import app.push3.PushTracker;

/**
 * Provides a PushTracker from ServicesModule.createNotificationsLogger. The field named queue
 * holds an Analyst.
 */
public final class WorkerFactory implements lk.b_2<PushTracker> {
  private final ServicesModule module;

  private final kl.a_2<Application> application;

  private final kl.a_2<Analyst> queue;

  public WorkerFactory(ServicesModule module, kl.a_2<Application> application,
      kl.a_2<Analyst> queue) {
    this.module = module;
    this.application = application;
    this.queue = queue;
  }

  @Override
  public PushTracker get() {
    // The Application and the Analyst are fetched in that order on each call.
    return provideWorker(module, application.get(), queue.get());
  }

  public static WorkerFactory create(ServicesModule module, kl.a_2<Application> application,
      kl.a_2<Analyst> queue) {
    return new WorkerFactory(module, application, queue);
  }

  public static PushTracker provideWorker(ServicesModule instance, Application application,
      Analyst queue) {
    return lk.d_2.d(instance.createNotificationsLogger(application, queue));
  }
}
