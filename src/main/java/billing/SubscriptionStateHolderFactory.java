/*
 * Dagger factory for SubscriptionStateHolder. Each get() reads ToggleSettings and BillingService
 * from their providers and builds a new holder. Building a holder subscribes it to the billing
 * service at once, so each get() adds one more subscription.
 */
package billing;

import app.service.ToggleSettings;
import billing3.BillingService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the SubscriptionStateHolder that the promo manager reads as its BillingController.
 */
public final class SubscriptionStateHolderFactory implements Factory<SubscriptionStateHolder> {
  private final Provider<ToggleSettings> toggleSettingsProvider;

  private final Provider<? extends BillingService> billingServiceProvider;

  public SubscriptionStateHolderFactory(Provider<ToggleSettings> toggleSettingsProvider,
      Provider<? extends BillingService> billingServiceProvider) {
    this.toggleSettingsProvider = toggleSettingsProvider;
    this.billingServiceProvider = billingServiceProvider;
  }

  @Override
  public SubscriptionStateHolder get() {
    // The holder starts from toggleSettings.isEnabled() and then follows observeReady(). The
    // toggle value therefore counts only until the service first emits.
    return newInstance(toggleSettingsProvider.get(), billingServiceProvider.get());
  }

  public static SubscriptionStateHolderFactory create(Provider<ToggleSettings> toggleSettingsProvider,
      Provider<? extends BillingService> billingServiceProvider) {
    return new SubscriptionStateHolderFactory(toggleSettingsProvider, billingServiceProvider);
  }

  public static SubscriptionStateHolder newInstance(ToggleSettings toggleSettings,
      BillingService billingService) {
    return new SubscriptionStateHolder(toggleSettings, billingService);
  }
}
