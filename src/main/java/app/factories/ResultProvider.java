package app.factories;

import app.access.SettingsModel;
import app.service.KeyValueStore;
import app.service.Settings2;
import app.service.ToggleSettings;
import kl.a_2;
import lk.b_2;
import lk.d_2;

/**
 * Supplies the SettingsModel from provideStoreModel, combining Settings2, KeyValueStore and
 * ToggleSettings.
 */
public final class ResultProvider implements b_2<SettingsModel> {
  private final ServiceModule module;

  private final a_2<Settings2> firstProvider;

  private final a_2<KeyValueStore> secondProvider;

  private final a_2<ToggleSettings> thirdProvider;

  public ResultProvider(final ServiceModule module,
      final a_2<Settings2> firstProvider,
      final a_2<KeyValueStore> secondProvider,
      final a_2<ToggleSettings> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ResultProvider create(final ServiceModule module,
      final a_2<Settings2> firstProvider,
      final a_2<KeyValueStore> secondProvider,
      final a_2<ToggleSettings> thirdProvider) {
    return new ResultProvider(module, firstProvider, secondProvider, thirdProvider);
  }

  public static SettingsModel proxyResult(final ServiceModule instance, final Settings2 store,
      final KeyValueStore session, final ToggleSettings purchasePreferences) {
    return d_2.d(instance.provideStoreModel(store, session, purchasePreferences));
  }

  @Override
  public SettingsModel get() {
    // Java evaluates arguments left to right, so the three providers are queried in this order. If
    // one throws, the later ones are never called.
    return proxyResult(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
