/*
 * Combines the Application, an AnalyticsEventSink and a UserSessionManager into an EventListener.
 * The three providers sit in final fields and are resolved on each get(), in the order
 * application, options, cache. The static provideImageLoader then calls the module and rejects a
 * null result, and callers holding plain instances can use it directly.
 */
package ads.module;

import android.app.Application;

import app.analytics4.AnalyticsEventSink;
import eventhandling.EventListener;
import app.session.UserSessionManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides an EventListener through ServicesModule.createSessionAnalyst. The field named options
 * holds an AnalyticsEventSink.
 */
public final class ImageLoaderFactory implements Factory<EventListener> {
  private final ServicesModule module;

  private final Provider<Application> application;

  /**
   * The wildcard bound accepts a provider of any AnalyticsEventSink implementation.
   */
  private final Provider<? extends AnalyticsEventSink> options;

  /**
   * Holds the UserSessionManager provider; this class does no caching despite the field name.
   */
  private final Provider<UserSessionManager> cache;

  public ImageLoaderFactory(ServicesModule module, Provider<Application> application,
      Provider<? extends AnalyticsEventSink> options, Provider<UserSessionManager> cache) {
    this.module = module;
    this.application = application;
    this.options = options;
    this.cache = cache;
  }

  @Override
  public EventListener get() {
    // Resolving all three providers here means each of their bindings is built, or fetched, before
    // the module runs.
    return provideImageLoader(module, application.get(), options.get(), cache.get());
  }

  public static ImageLoaderFactory create(ServicesModule module,
      Provider<Application> application, Provider<? extends AnalyticsEventSink> options,
      Provider<UserSessionManager> cache) {
    return new ImageLoaderFactory(module, application, options, cache);
  }

  public static EventListener provideImageLoader(ServicesModule instance, Application application,
      AnalyticsEventSink options, UserSessionManager cache) {
    // No image loading happens here; a null from createSessionAnalyst throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createSessionAnalyst(application, options, cache));
  }
}
