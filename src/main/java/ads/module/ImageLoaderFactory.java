package ads.module;

import android.app.Application;

import app.analytics4.AnalyticsEventSink;
import cache.ImageCache;
import imaging.ImageLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides an ImageLoader through ServicesModule.createSessionAnalyst. The field named options
 * holds an AnalyticsEventSink.
 */
public final class ImageLoaderFactory implements Factory<ImageLoader> {
  private final ServicesModule module;

  private final Provider<Application> application;

  private final Provider<AnalyticsEventSink> options;

  private final Provider<ImageCache> cache;

  public ImageLoaderFactory(ServicesModule module, Provider<Application> application,
      Provider<AnalyticsEventSink> options, Provider<ImageCache> cache) {
    this.module = module;
    this.application = application;
    this.options = options;
    this.cache = cache;
  }

  @Override
  public ImageLoader get() {
    // Application, sink and cache are fetched in that order on each call, then passed to the
    // module unchanged.
    return provideImageLoader(module, application.get(), options.get(), cache.get());
  }

  public static ImageLoaderFactory create(ServicesModule module,
      Provider<Application> application, Provider<AnalyticsEventSink> options,
      Provider<ImageCache> cache) {
    return new ImageLoaderFactory(module, application, options, cache);
  }

  public static ImageLoader provideImageLoader(ServicesModule instance, Application application,
      AnalyticsEventSink options, ImageCache cache) {
    return Preconditions.checkNotNullFromProvides(instance.createSessionAnalyst(application, options, cache));
  }
}
