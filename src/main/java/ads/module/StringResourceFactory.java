/*
 * Supplies the String returned by ConfigModule.getConfigUrl. It has the same shape as
 * StringFactory and differs only in the module getter it calls.
 */
package ads.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringResourceFactory implements Factory<String> {
  private final ConfigModule module;

  public StringResourceFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideStringResource(module);
  }

  public static StringResourceFactory create(ConfigModule module) {
    return new StringResourceFactory(module);
  }

  public static String provideStringResource(ConfigModule instance) {
    // A null URL string throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getConfigUrl());
  }
}
