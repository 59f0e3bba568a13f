package ads.module;

import android.app.Application;

import app.adtracking.AdEventCallback;
import purchase.analytics.PurchaseAnalyst;

/**
 * Provides an AdEventCallback from ServicesModule.createPurchaseTracker, built from the
 * Application and a PurchaseAnalyst.
 */
public final class ViewModelFactory implements lk.b_2<AdEventCallback> {
  private final ServicesModule module;

  private final kl.a_2<Application> application;

  private final kl.a_2<PurchaseAnalyst> sync;

  public ViewModelFactory(ServicesModule module, kl.a_2<Application> application,
      kl.a_2<PurchaseAnalyst> sync) {
    this.module = module;
    this.application = application;
    this.sync = sync;
  }

  @Override
  public AdEventCallback get() {
    // Both holders are read afresh on each call, the Application first.
    return provideViewModel(module, application.get(), sync.get());
  }

  public static ViewModelFactory create(ServicesModule module,
      kl.a_2<Application> application, kl.a_2<PurchaseAnalyst> sync) {
    return new ViewModelFactory(module, application, sync);
  }

  public static AdEventCallback provideViewModel(ServicesModule instance, Application application,
      PurchaseAnalyst sync) {
    return lk.d_2.d(instance.createPurchaseTracker(application, sync));
  }
}
