/*
 * Supplies an AdEventCallback by passing the Application and a PurchaseAnalyst to
 * ServicesModule.createPurchaseTracker; no view model is involved. The PurchaseAnalyst is the type
 * SyncFactory produces.
 */
package ads.module;

import android.app.Application;

import app.adtracking.AdEventCallback;
import purchase.analytics.PurchaseAnalyst;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ViewModelFactory implements Factory<AdEventCallback> {
  private final ServicesModule module;

  private final Provider<Application> application;

  /**
   * sync holds the PurchaseAnalyst provider.
   */
  private final Provider<PurchaseAnalyst> sync;

  public ViewModelFactory(ServicesModule module, Provider<Application> application,
      Provider<PurchaseAnalyst> sync) {
    this.module = module;
    this.application = application;
    this.sync = sync;
  }

  @Override
  public AdEventCallback get() {
    // The Application provider is queried before the analyst provider on every call.
    return provideViewModel(module, application.get(), sync.get());
  }

  public static ViewModelFactory create(ServicesModule module,
      Provider<Application> application, Provider<PurchaseAnalyst> sync) {
    return new ViewModelFactory(module, application, sync);
  }

  public static AdEventCallback provideViewModel(ServicesModule instance, Application application,
      PurchaseAnalyst sync) {
    // A null AdEventCallback from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createPurchaseTracker(application, sync));
  }
}
