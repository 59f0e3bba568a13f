/*
 * Dagger factory for a SettingsModel built by ServiceModule.provideStoreModel from a Settings2, a
 * KeyValueStore and a ToggleSettings. get() resolves the three providers in that order on every
 * call and passes them through the static proxyResult, which null-checks the module's result.
 */
package app.factories;

import app.access.SettingsModel;
import app.service.KeyValueStore;
import app.service.Settings2;
import app.service.ToggleSettings;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ResultProvider implements Factory<SettingsModel> {
  private final ServiceModule module;

  /**
   * first, second and third supply store, session and purchasePreferences respectively; the three
   * types differ, so a mismatch fails to compile.
   */
  private final Provider<Settings2> firstProvider;

  private final Provider<KeyValueStore> secondProvider;

  private final Provider<ToggleSettings> thirdProvider;

  public ResultProvider(final ServiceModule module,
      final Provider<Settings2> firstProvider,
      final Provider<KeyValueStore> secondProvider,
      final Provider<ToggleSettings> thirdProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  public static ResultProvider create(final ServiceModule module,
      final Provider<Settings2> firstProvider,
      final Provider<KeyValueStore> secondProvider,
      final Provider<ToggleSettings> thirdProvider) {
    return new ResultProvider(module, firstProvider, secondProvider, thirdProvider);
  }

  public static SettingsModel proxyResult(final ServiceModule instance, final Settings2 store,
      final KeyValueStore session, final ToggleSettings purchasePreferences) {
    // NullPointerException if provideStoreModel returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideStoreModel(store, session, purchasePreferences));
  }

  @Override
  public SettingsModel get() {
    return proxyResult(module, firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }
}
