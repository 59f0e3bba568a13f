/*
 * Adapts ServicesModule.createPurchaseNotifier to Dagger's Factory interface. create and the
 * constructor only store the module and provider, and get() delegates to the static provideMapper.
 */
package ads.module;

import app.push2.PushEventListener;
import javax.inject.Provider;
import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.notify.UnsubscribedNotifier;

/**
 * Supplies a PushEventListener by passing an UnsubscribedNotifier to ServicesModule.createPurchaseNotifier.
 * The notifier provider is read on each get(), never at construction.
 */
public final class MapperFactory implements Factory<PushEventListener> {
  private final ServicesModule module;

  /**
   * Yields the UnsubscribedNotifier that becomes the sole argument of createPurchaseNotifier.
   */
  private final Provider<UnsubscribedNotifier> settingsStore;

  public MapperFactory(ServicesModule module, Provider<UnsubscribedNotifier> settingsStore) {
    this.module = module;
    this.settingsStore = settingsStore;
  }

  public static MapperFactory create(ServicesModule module,
      Provider<UnsubscribedNotifier> settingsStore) {
    return new MapperFactory(module, settingsStore);
  }

  public static PushEventListener provideMapper(ServicesModule module, UnsubscribedNotifier settingsStore) {
    // A null PushEventListener from the module raises a NullPointerException here.
    return Preconditions.checkNotNull(module.createPurchaseNotifier(settingsStore));
  }

  @Override
  public PushEventListener get() {
    return provideMapper(module, settingsStore.get());
  }
}
