/*
 * Supplies a Logger2 from ServicesModule.createNoOpTracker, which takes no inputs. Each get()
 * calls the module again and keeps nothing.
 */
package ads.module;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import logging.Logger2;

public final class ClientFactory2 implements Factory<Logger2> {
  private final ServicesModule module;

  public ClientFactory2(ServicesModule module) {
    this.module = module;
  }

  public static ClientFactory2 create(ServicesModule module) {
    return new ClientFactory2(module);
  }

  public static Logger2 provideClient(ServicesModule module) {
    // A null module result throws a NullPointerException.
    return Preconditions.checkNotNull(module.createNoOpTracker());
  }

  @Override
  public Logger2 get() {
    return provideClient(module);
  }
}
