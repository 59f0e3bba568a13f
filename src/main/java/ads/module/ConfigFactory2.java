/*
 * Supplies RouterHolder from AppModule.createReposHelper with no inputs. PresenterFactory2 and
 * ActivityLayoutFactory both take this type as input.
 */
package ads.module;

import billing2.RouterHolder;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ConfigFactory2 implements Factory<RouterHolder> {
  private final AppModule module;

  public ConfigFactory2(AppModule module) {
    this.module = module;
  }

  public static ConfigFactory2 create(AppModule module) {
    return new ConfigFactory2(module);
  }

  public static RouterHolder provideConfig(AppModule module) {
    // Each call reaches the module afresh and fails with a NullPointerException on null.
    return Preconditions.checkNotNull(module.createReposHelper());
  }

  @Override
  public RouterHolder get() {
    return provideConfig(module);
  }
}
