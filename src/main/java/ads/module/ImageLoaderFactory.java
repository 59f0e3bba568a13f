package ads.module;

import android.app.Application;

import app.analytics4.AnalyticsEventSink;
import cache.ImageCache;
import imaging.ImageLoader;

/**
 * Provides an ImageLoader through ServicesModule.createSessionAnalyst. The field named options
 * holds an AnalyticsEventSink.
 */
public final class ImageLoaderFactory implements lk.b_2<ImageLoader> {
  private final ServicesModule module;

  private final kl.a_2<Application> application;

  private final kl.a_2<AnalyticsEventSink> options;

  private final kl.a_2<ImageCache> cache;

  public ImageLoaderFactory(ServicesModule module, kl.a_2<Application> application,
      kl.a_2<AnalyticsEventSink> options, kl.a_2<ImageCache> cache) {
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
      kl.a_2<Application> application, kl.a_2<AnalyticsEventSink> options,
      kl.a_2<ImageCache> cache) {
    return new ImageLoaderFactory(module, application, options, cache);
  }

  public static ImageLoader provideImageLoader(ServicesModule instance, Application application,
      AnalyticsEventSink options, ImageCache cache) {
    return lk.d_2.d(instance.createSessionAnalyst(application, options, cache));
  }
}
